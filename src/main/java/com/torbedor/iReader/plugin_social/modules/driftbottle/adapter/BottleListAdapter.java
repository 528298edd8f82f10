/*
 * Holds one tab's rows in its own list. setData replaces them, addData appends and clearData
 * empties, and none of these notifies the RecyclerView, so the rows show only after a notify call.
 * Each bind sets the content and the info line, then wires the tap to goBottleDetail and the long
 * press to a confirm dialog that calls deleteBottle. Both handlers ask the presenter for the
 * current tab when they fire, not when the row was bound.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin_social.R;
import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.pojo.BottleList;
import com.torbedor.iReader.plugin_social.modules.driftbottle.display.BottleUtils;
import com.torbedor.iReader.plugin_social.modules.driftbottle.presenter.DriftBottleListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of one tab. A tap opens the bottle; a long press asks, then deletes it. Tab 0 lists the
 * thrown bottles, tab 1 the picked ones.
 */
public class BottleListAdapter<T extends BottleList.Bottle> extends RecyclerView.Adapter<BottleListAdapter.Holder> {

    private final Context mContext;
    private final DriftBottleListPresenter mPresenter;
    /**
     * setData copies the given rows in, so later changes to the caller's list do not reach the
     * adapter; getData returns this list itself.
     */
    private final List<T> mData = new ArrayList<>();

    public BottleListAdapter(Context context, DriftBottleListPresenter presenter) {
        mContext = context;
        mPresenter = presenter;
    }

    public void setData(List<T> data) {
        mData.clear();
        mData.addAll(data);
    }

    public void addData(List<T> data) {
        mData.addAll(data);
    }

    public List<T> getData() {
        return mData;
    }

    public void clearData() {
        mData.clear();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.drift_bottle_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final T bottle = mData.get(position);
        holder.content.setText(bottle.content);
        // The info line is the bottle_book text for the book name, two spaces, the time in the
        // "MM-dd HH:mm" pattern, then two spaces and a dot only when hasNewReply is set.
        holder.info.setText(mContext.getString(R.string.bottle_book, bottle.bookName) + "  "
                + BottleUtils.getFormatTime("MM-dd HH:mm", bottle.time) + (bottle.hasNewReply ? "  ●" : ""));
        // Tab 1 passes listName "pick" and picked true; any other tab passes "create" and false.
        holder.itemView.setOnClickListener(v -> mPresenter.goBottleDetail(isPickedTab() ? "pick" : "create", bottle.topicId, bottle.bottleType, isPickedTab()));
        holder.itemView.setOnLongClickListener(v -> {
            PluginRely.showAlertDialog((dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // topicId must parse as a long, or Long.parseLong throws when the user
                    // confirms. myMode is true on the thrown tab, which matches deleteBottleById.
                    mPresenter.deleteBottle(Long.parseLong(bottle.topicId), !isPickedTab());
                }
            }, mContext.getString(R.string.confirm_delete_bottle), "", mContext);
            // Returning true consumes the long press, so no tap follows it.
            return true;
        });
    }

    /**
     * Rows are tapped on the tab in view.
     */
    private boolean isPickedTab() {
        // Any index other than 1 counts as the thrown tab.
        return mPresenter.getCurIndex() == 1;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView content;
        final TextView info;

        Holder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.item_content);
            info = itemView.findViewById(R.id.item_info);
        }
    }
}
