/*
 * Error handler for a list page request. It ends the tab's loading state and shows the error text
 * in the footer.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.presenter;

import android.view.View;

import com.torbedor.iReader.plugin_social.modules.driftbottle.list.BottleListTab;

import io.reactivex.functions.Consumer;

class BottleListErrorConsumer implements Consumer<Throwable> {
    final DriftBottleListPresenter presenter;
    final BottleListTab tab;

    BottleListErrorConsumer(DriftBottleListPresenter presenter, BottleListTab tab) {
        this.presenter = presenter;
        this.tab = tab;
    }

    @Override
    public void accept(Throwable throwable) {
        // Clearing the flag means this tab is no longer marked as loading once the error arrives.
        tab.setIsLoadingData(false);
        tab.ballLoadingView.setVisibility(View.GONE);
        // The loading ball is swapped for the error text.
        tab.errorTextView.setVisibility(View.VISIBLE);
    }
}
