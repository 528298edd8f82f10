/*
 * Handles the pick permission once it arrives. With unread bottles in the sea, it opens the bottle
 * dialog through BottleDisplayManager and registers itself as that dialog's listener; otherwise it
 * shows a toast. The listener callbacks pass the dialog's outcome back to the presenter:
 * loadData(1) after a pick and removeBottle after a drop.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin_social.R;
import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.pojo.FetchBottleResult;
import com.torbedor.iReader.plugin_social.data.drfitbottle.feature.Feature;
import com.torbedor.iReader.plugin_social.modules.driftbottle.display.BottleDisplayManager;
import com.torbedor.iReader.plugin_social.modules.driftbottle.view.DriftBottleView;

import io.reactivex.functions.Consumer;

/**
 * With bottles in the sea, picks one in the bottle dialog: a picked bottle reloads the picked tab
 * and a dropped one leaves it.
 */
class FetchBottleSuccessConsumer implements Consumer<Feature.Permission>, DriftBottleView.BottleListener {
    final DriftBottleListPresenter presenter;

    FetchBottleSuccessConsumer(DriftBottleListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Feature.Permission permission) {
        // Nothing runs once the view is detached, since the next branch needs presenter.getView()
        // for its context.
        if (!presenter.isViewAttached()) {
            return;
        }
        if (permission.pickPermission != null && permission.pickPermission.pickCountNotRead > 0) {
            BottleDisplayManager.getInstance().fetchBottleFromList(presenter.getView().getContext(), this);
        } else {
            PluginRely.showToast(R.string.no_bottle);
        }
    }

    @Override
    public void OnBottleGet(@Nullable FetchBottleResult bottle) {
        // The bottle argument, which may be null, plays no part; every pick leads to the same
        // loadData(1) call.
        presenter.loadData(1);
    }

    @Override
    public void OnBottleDrop(@NonNull String bottleId) {
        presenter.removeBottle(bottleId);
    }
}
