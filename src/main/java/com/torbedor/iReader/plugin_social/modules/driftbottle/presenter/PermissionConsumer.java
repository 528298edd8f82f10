/*
 * Enables or disables the pick-bottle button from the permission. The button is on only when
 * pickPermission exists and its pickCountNotRead is above zero, so a missing permission or a count
 * of 0 turns it off.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.presenter;

import com.torbedor.iReader.plugin_social.R;
import com.torbedor.iReader.plugin_social.data.drfitbottle.feature.Feature;

import io.reactivex.functions.Consumer;

/**
 * The pick button works only while the sea holds bottles the reader has not read.
 */
class PermissionConsumer implements Consumer<Feature.Permission> {
    final DriftBottleListPresenter presenter;

    PermissionConsumer(DriftBottleListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Feature.Permission permission) {
        // With no root view there is no button to find, so the permission is dropped.
        if (presenter.getView().getView() != null) {
            presenter.getView().getView().findViewById(R.id.pick_bottle)
                    .setEnabled(permission.pickPermission != null && permission.pickPermission.pickCountNotRead > 0);
        }
    }
}
