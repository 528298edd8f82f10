/*
 * Drift bottle settings screen. It offers a switch bound to the feature source's read-page notify
 * flag, a clear-all entry guarded by a confirmation dialog, and a help entry that opens a help
 * page. Data sources are obtained in the constructor. The layout is inflated in onCreateView and
 * wired in initViews. mDisposables is cleared in onDestroy so subscriptions added to it end with
 * the fragment.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin_social.R;
import com.torbedor.iReader.plugin_social.SocialConstants;
import com.torbedor.iReader.plugin_social.SocialUrlUtil;
import com.torbedor.iReader.plugin_social.data.DataProvider;
import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.BottleSource;
import com.torbedor.iReader.plugin_social.data.drfitbottle.feature.FeatureSource;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;

import io.reactivex.disposables.CompositeDisposable;

public class SettingsFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private View mRootView;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setPresenter(Object presenter) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it, because the fragment manager attaches the
        // returned view. initViews needs mRootView set first.
        mRootView = inflater.inflate(R.layout.fragment_drift_bottle_setting, container, false);
        initViews();
        return mRootView;
    }

    private boolean limit = false;
    CompositeDisposable mDisposables = new CompositeDisposable();
    BottleSource mBottleSource;
    private FeatureSource mFeatureSource;

    /**
     * A public no-argument constructor lets the system recreate the fragment. Both sources are
     * fetched here, before any view exists.
     */
    public SettingsFragment() {
        mFeatureSource = DataProvider.provideFeatureSource();
        mBottleSource = DataProvider.provideBottleSource();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDisposables.clear();
    }

    @SuppressLint("NewApi")
    private void initViews() {
        TitleBar titleBar = mRootView.findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.drift_bottle_setting);
        titleBar.setNavigationIcon(R.drawable.titlebar_navi_back_icon);
        titleBar.setImmersive(getIsImmersive());
        titleBar.enableDrawStatusCover(true);
        titleBar.onThemeChanged(true);
        titleBar.setNavigationOnClickListener(new BackClickListener(this));
        addThemeView(titleBar);

        Switch browseSwitch = mRootView.findViewById(R.id.browse_receive_switch);

        View clearAll = mRootView.findViewById(R.id.clear_all);

        View helpView = mRootView.findViewById(R.id.tvHelpAndReply);
        browseSwitch.setOnCheckedChangeListener(this);
        clearAll.setOnClickListener(this);
        helpView.setOnClickListener(this);

        // The listener is attached before this call, so a stored value of true triggers
        // onCheckedChanged, which writes the same value back.
        browseSwitch.setChecked(mFeatureSource.getReadPageNotifyEnable());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.browse_receive_switch:
                // Persisted at once. BottleDisplayManager reads this flag both before scheduling a
                // bottle and again before showing one.
                mFeatureSource.setReadPageNotifyEnable(isChecked);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clear_all) {
            // Clearing takes place only after the user confirms in the dialog handled by
            // ClearConfirmListener.
            PluginRely.showAlertDialog(new ClearConfirmListener(this), getString(R.string.confirm_clear_bottles), "", getContext());

        } else if (v.getId() == R.id.tvHelpAndReply) {
            // The help URL is passed through SocialUrlUtil.pinUrlParam with an empty extra
            // parameter, then opened as an activity or fragment.
            String sourceUrl = SocialUrlUtil.pinUrlParam(SocialConstants.HELP_URL, "");
            PluginRely.startActivityOrFragment(getActivity(), sourceUrl, null);
        }
    }

}
