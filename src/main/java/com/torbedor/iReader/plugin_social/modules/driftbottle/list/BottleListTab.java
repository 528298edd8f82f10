/*
 * Holds the views and paging state for one list tab. DriftBottleListFragment swaps contentView
 * into its container and loads a tab only while hasLoadData is false. The presenter's consumers
 * update the loading, page and no-more flags as responses arrive.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.plugin_social.modules.driftbottle.wedget.BallProgressBar;

/**
 * One tab of the bottle list: its views and paging state. The static flags mark new replies on
 * the thrown (c) and picked (p) bottles.
 */
public class BottleListTab {

    /**
     * Static fields, so they are shared by every tab and every list screen.
     * DriftBottleListFragment reads both on each onResume to add a dot to the tab titles.
     */
    public static boolean cHasNewReply;
    public static boolean pHasNewReply;

    public String title;
    public View contentView;
    public RecyclerView recyclerView;
    public View emptyView;
    public RelativeLayout netErrorView;
    public TextView emptyTextView;
    public FrameLayout loadingLayout;
    public RelativeLayout endViewLayout;
    public TextView errorTextView;
    public BallProgressBar ballLoadingView;

    /**
     * Checked by selectTab, so that a tab loads on first view only.
     */
    private boolean hasLoadData;
    /**
     * Set back to false by both the success and the error consumer when a load ends.
     */
    private boolean loadingData;
    /**
     * Set when a page comes back with fewer than 10 bottles or with no data.
     */
    private boolean noMoreData;
    /**
     * Set to 1 after a fresh load and increased by 1 after each load-more that returns a page.
     */
    private int currentPage;

    public boolean hasLoadData() {
        return hasLoadData;
    }

    public void setHasLoadData(boolean hasLoadData) {
        this.hasLoadData = hasLoadData;
    }

    public boolean isLoadingData() {
        return loadingData;
    }

    public void setIsLoadingData(boolean loadingData) {
        this.loadingData = loadingData;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
