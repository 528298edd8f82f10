/*
 * Wraps another adapter and shows footer views after its rows. Positions below the inner count go
 * to the inner adapter; the rest map to footers in the order they were added. Footer view types
 * are 10000 plus the footer index, so the inner adapter's types must stay below 10000 or its rows
 * would be built as footers.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the inner adapter's rows, then its footer views.
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER = 10000; // plus the footer's index

    private final RecyclerView.Adapter mInner;
    private final List<View> mFooters = new ArrayList<>();

    public HeaderFooterAdapter(RecyclerView.Adapter inner) {
        mInner = inner;
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInner;
    }

    public void addFooterView(View footer) {
        mFooters.add(footer);
        // A full refresh, because a new footer changes getItemCount.
        notifyDataSetChanged();
    }

    /**
     * Only footers are added here, so no header takes a position.
     */
    public boolean haveHeaderView() {
        return false;
    }

    @Override
    public int getItemCount() {
        return mInner.getItemCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        int rows = mInner.getItemCount();
        // Example: with 3 rows and 2 footers, positions 0 to 2 keep the inner types, and positions
        // 3 and 4 get 10000 and 10001.
        return position < rows ? mInner.getItemViewType(position) : TYPE_FOOTER + position - rows;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(mFooters.get(viewType - TYPE_FOOTER)) {
            };
        }
        return mInner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer views arrive already filled, so only inner rows are bound.
        if (position < mInner.getItemCount()) {
            mInner.onBindViewHolder(holder, position);
        }
    }
}
