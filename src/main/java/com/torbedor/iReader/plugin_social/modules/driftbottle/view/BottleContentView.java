/*
 * Shows one picked bottle in a dialog and lets the reader act on it. createMainView loads a bottle
 * for the current user with "1"; onBindData fills the texts and reports the bottle to the
 * listener, while showErrorView covers failures. The drop button throws the bottle back and closes
 * the dialog stored as this view's tag. The checkbox turns read-page bottles off or on through the
 * base class.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin_social.R;
import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.pojo.FetchBottleResult;
import com.torbedor.iReader.plugin_social.data.drfitbottle.feature.FeatureRepository;
import com.torbedor.iReader.plugin_social.network.NetResponse;

/**
 * A picked bottle: its content, book and the author's age tag, a button that throws it back, and
 * the switch for bottles on reading pages. Fields have no initializers, as initView runs first.
 */
public class BottleContentView extends DriftBottleView implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Set when the reader turns read-page bottles off, so that no guide follows.
     */
    public static boolean suppressGuide;

    private TextView contentView;
    private TextView bookView;
    private TextView ageView;
    private TextView errorView;
    private View dropView;
    private CheckBox notShowBox;
    /**
     * Null until a bottle is bound, so a drop tap before that does nothing.
     */
    private String topicId;

    public BottleContentView(@NonNull Context context) {
        super(context);
    }

    /**
     * The listener is set before loadData so that a bottle bound from that load reaches it.
     */
    public static BottleContentView createMainView(Context context, String pageType, String bookId, String bookName, @Nullable BottleListener listener) {
        BottleContentView view = new BottleContentView(context);
        view.setListener(listener);
        view.loadData(PluginRely.getUserName(), "1");
        return view;
    }

    @Override
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bottle_content_view, this, true);
        contentView = findViewById(R.id.bottle_content);
        bookView = findViewById(R.id.bottle_book);
        ageView = findViewById(R.id.bottle_age);
        errorView = findViewById(R.id.bottle_error);
        dropView = findViewById(R.id.bottle_drop);
        notShowBox = findViewById(R.id.bottle_not_show);
        notShowBox.setChecked(!getReadPageNotifyEnable());
    }

    @Override
    public void initListener() {
        dropView.setOnClickListener(this);
        notShowBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onBindData(NetResponse<FetchBottleResult> response) {
        FetchBottleResult bottle = response.data;
        // A successful bind hides any error left by an earlier failed load.
        errorView.setVisibility(GONE);
        topicId = bottle.topicId;
        contentView.setText(bottle.content);
        bookView.setText(getContext().getString(R.string.bottle_book, bottle.bookName));
        ageView.setText(FeatureRepository.ageToShowText(bottle.age));
        if (listener != null) {
            listener.OnBottleGet(bottle);
        }
    }

    @Override
    public void showErrorView(int errCode) {
        errorView.setVisibility(VISIBLE);
        // -2 is the response's no-connection code; every other code, -1 included, shows the
        // no-bottle text.
        errorView.setText(errCode == -2 ? R.string.no_network : R.string.no_bottle);
    }

    @Override
    public void onClick(View v) {
        if (topicId != null) {
            dropBottle(topicId);
            // The hosting dialog is expected as the tag; without one the bottle is still dropped
            // but nothing closes.
            if (getTag() instanceof Dialog) {
                ((Dialog) getTag()).dismiss();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means do not show, so the stored status is the opposite of isChecked. Only
        // checking the box sets suppressGuide, and unchecking leaves it set.
        updateFeatureStatus(!isChecked);
        if (isChecked) {
            suppressGuide = true;
        }
    }
}
