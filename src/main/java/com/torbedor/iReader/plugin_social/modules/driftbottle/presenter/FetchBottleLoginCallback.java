/*
 * Resumes the pick flow after sign-in by running the list presenter's fetchBottle again.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.presenter;

import com.torbedor.iReader.plugin.PluginRely;

class FetchBottleLoginCallback implements PluginRely.OnAfterLoginListener {
    final DriftBottleListPresenter presenter;

    FetchBottleLoginCallback(DriftBottleListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAfterLogin() {
        // fetchBottle starts from the beginning, as if the pick button had been tapped again.
        presenter.fetchBottle();
    }
}
