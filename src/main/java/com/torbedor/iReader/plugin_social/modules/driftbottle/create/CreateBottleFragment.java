/*
 * The screen where the reader writes a bottle's text and ticks whether it is secret. The static
 * open method is the entry point: it either routes to this screen, putting the book context into
 * the arguments Bundle, or shows a toast with the time the ban ends. The send button hands the
 * text and the checkbox state to CreateBottlePresenter, which does the request and closes the
 * screen.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.create;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin_social.R;
import com.torbedor.iReader.plugin_social.data.drfitbottle.feature.Feature;
import com.torbedor.iReader.plugin_social.modules.driftbottle.display.BottleUtils;
import com.torbedor.iReader.plugin_social.modules.driftbottle.presenter.CreateBottlePresenter;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

/**
 * 投放漂流瓶: opened with key_book_id, key_book_name, key_chapter_name and key_create_pick_from.
 */
public class CreateBottleFragment extends BaseFragment<CreateBottlePresenter> implements View.OnClickListener {

    /**
     * Set only in onCreateView; onClick reads both, which is safe because clicks cannot arrive
     * before the view exists.
     */
    private EditText mContent;
    private CheckBox mSecret;

    public CreateBottleFragment() {
        // The presenter is made in the constructor, so mPresenter is already set by the time
        // onClick can dereference it.
        setPresenter(new CreateBottlePresenter(this));
    }

    /**
     * An allowed permission opens this screen over fragment for the given book; a refused one tells
     * until when.
     */
    public static void open(Fragment fragment, Feature.CreatePermission permission, String bookId, String bookName, String chapterName, String createPickFrom) {
        // Any status other than 1 goes to the toast branch. Callers skip this method when
        // createPermission is null, so permission is never null here.
        if (permission.mStatus == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("key_book_id", bookId);
            bundle.putString("key_book_name", bookName);
            bundle.putString("key_chapter_name", chapterName);
            bundle.putString("key_create_pick_from", createPickFrom);
            // This needs an attached fragment, since getActivity is used. Both callers check
            // isViewAttached before calling open.
            PluginRely.startActivityOrFragment(fragment.getActivity(), "plugin://pluginwebdiff_social/CreateBottleFragment", bundle);
        } else {
            // mForbidUntil is formatted as epoch milliseconds with the "MM-dd HH:mm" pattern in
            // the default locale, for example as month-day hour:minute.
            PluginRely.showToast(fragment.getString(R.string.create_forbid_until,
                    BottleUtils.getFormatTime("MM-dd HH:mm", permission.mForbidUntil)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_create_bottle, container, false);
        mContent = rootView.findViewById(R.id.create_content);
        mSecret = rootView.findViewById(R.id.create_secret);
        rootView.findViewById(R.id.create_send).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The text is sent exactly as typed, with no empty check at this point.
        mPresenter.createBottle(mContent.getText().toString(), mSecret.isChecked());
    }
}
