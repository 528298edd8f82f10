/*
 * Runs at the end of a create request from the list screen.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.presenter;

import io.reactivex.functions.Action;

class CreateBottleFinallyAction implements Action {
    final DriftBottleListPresenter presenter;

    CreateBottleFinallyAction(DriftBottleListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // Resets the presenter's shared isRequesting flag to false.
        presenter.isRequesting = false;
    }
}
