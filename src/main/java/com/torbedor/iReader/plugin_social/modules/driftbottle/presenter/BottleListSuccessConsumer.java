/*
 * Success handler for one list page. It is bound to a tab and records whether the request was a
 * refresh or a load-more.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.presenter;

import android.view.View;

import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.pojo.BottleList;
import com.torbedor.iReader.plugin_social.modules.driftbottle.list.BottleListTab;
import com.torbedor.iReader.plugin_social.network.NetResponse;

import io.reactivex.functions.Consumer;

/**
 * Ends the tab's loading and shows the page. A page shorter than the 10 requested is the last.
 */
class BottleListSuccessConsumer implements Consumer<NetResponse<BottleList>> {
    final DriftBottleListPresenter presenter;
    final BottleListTab tab;
    final boolean isLoadMore;
    final int curIndex;
    final int hintTextRes;

    BottleListSuccessConsumer(DriftBottleListPresenter presenter, BottleListTab tab, boolean isLoadMore, int curIndex, int hintTextRes) {
        this.presenter = presenter;
        this.tab = tab;
        this.isLoadMore = isLoadMore;
        this.curIndex = curIndex;
        this.hintTextRes = hintTextRes;
    }

    @Override
    public void accept(NetResponse<BottleList> response) {
        tab.setIsLoadingData(false);
        tab.ballLoadingView.setVisibility(View.GONE);
        // The swipe-refresh spinner stops whichever kind of load this was.
        presenter.getView().setRefresh(false);
        // The presenter handles the response first, and the tab's page and end-state flags are
        // updated after it.
        presenter.handleBottleListResponse(response, curIndex, hintTextRes, isLoadMore);
        boolean hasPage = response.data != null && response.data.mBottles != null;
        if (hasPage) {
            // A fresh load sets the page to 1, and a load-more adds one. For example, page 2
            // followed by a load-more gives 3. Without data the page is left unchanged.
            tab.setCurrentPage(isLoadMore ? tab.getCurrentPage() + 1 : 1);
        }
        // With 7 bottles the tab is marked as finished, with 10 it is not, and with missing data
        // it is also marked as finished.
        tab.setNoMoreData(!hasPage || response.data.mBottles.size() < 10);
        // The end view shows only when a page arrived and it was the last one. INVISIBLE keeps its
        // space in the footer.
        tab.endViewLayout.setVisibility(hasPage && tab.isNoMoreData() ? View.VISIBLE : View.INVISIBLE);
    }
}
