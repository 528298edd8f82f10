/*
 * Resumes the create flow after sign-in by running the list presenter's createBottle again.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.presenter;

import com.torbedor.iReader.plugin.PluginRely;

class CreateBottleLoginCallback implements PluginRely.OnAfterLoginListener {
    final DriftBottleListPresenter presenter;

    CreateBottleLoginCallback(DriftBottleListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAfterLogin() {
        // createBottle starts from the beginning, as if the button had been tapped again.
        presenter.createBottle();
    }
}
