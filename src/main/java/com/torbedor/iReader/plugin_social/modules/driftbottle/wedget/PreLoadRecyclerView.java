/*
 * Calls the load-more listener from scroll events while a LinearLayoutManager shows the adapter's
 * last row.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.wedget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Asks for the next page once its last row comes into view.
 */
public class PreLoadRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener mListener;

    public PreLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mListener = listener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // The listener fires again on each scroll step while the last row stays visible. With an
        // empty adapter the target is 0 - 1 = -1, the value RecyclerView reports when no row is
        // visible.
        if (mListener != null && getAdapter() != null && getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() == getAdapter().getItemCount() - 1) {
            mListener.onLoadMore();
        }
    }
}
