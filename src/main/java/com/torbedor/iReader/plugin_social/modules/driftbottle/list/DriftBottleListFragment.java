/*
 * The "my bottles" screen, with two tabs and swipe refresh. It creates its presenter once on
 * attach. It builds the tabs from the presenter and forwards refresh, load-more, tab taps and the
 * throw, pick, settings and tip buttons to it. Tab switching swaps the selected tab's contentView
 * into one container and loads that tab the first time it is shown. The presenter calls back into
 * showTip, setRefresh, onErrorViewClick and getLoadingLayout.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.list;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin_social.R;
import com.torbedor.iReader.plugin_social.modules.driftbottle.presenter.DriftBottleListPresenter;
import com.torbedor.iReader.plugin_social.modules.driftbottle.wedget.PreLoadRecyclerView;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;

import java.util.List;

/**
 * 我的漂流瓶: the bottles the reader threw (tab 0) and picked (tab 1).
 */
public class DriftBottleListFragment extends BaseFragment<DriftBottleListPresenter> implements View.OnClickListener {

    private View mRootView;
    private TextView[] mTabTitles;
    private FrameLayout mTabContainer;
    private SwipeRefreshLayout mRefreshLayout;
    private List<BottleListTab> mTabs;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach can run again on the same instance. The null check keeps one presenter and
        // registers the account callback only once.
        if (mPresenter == null) {
            setPresenter(new DriftBottleListPresenter(this));
            mPresenter.getIsFromMinePage();
            mPresenter.addAccountChangeCallback();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_drift_bottle_list, container, false);
        TitleBar titleBar = mRootView.findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.my_drift_bottle);
        mTabTitles = new TextView[]{mRootView.findViewById(R.id.tab_create), mRootView.findViewById(R.id.tab_pick)};
        mTabContainer = mRootView.findViewById(R.id.list_container);
        mRefreshLayout = mRootView.findViewById(R.id.swipe_refresh);
        // A pull to refresh goes to the presenter, which stops the spinner through
        // setRefresh(false) when a page arrives.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.refresh();
            }
        });
        // One listener serves all six buttons, and onClick tells them apart by view id.
        for (int id : new int[]{R.id.title_settings, R.id.tab_create, R.id.tab_pick, R.id.throw_bottle, R.id.pick_bottle, R.id.tip_open}) {
            mRootView.findViewById(id).setOnClickListener(this);
        }
        // Index 0 is the thrown tab and index 1 the picked tab. onResume and onClick both assume
        // at least two tabs.
        mTabs = mPresenter.getTabList(getContext());
        for (BottleListTab tab : mTabs) {
            ((PreLoadRecyclerView) tab.recyclerView).setOnLoadMoreListener(new PreLoadRecyclerView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    mPresenter.loadDataMore();
                }
            });
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tab is selected once the view exists, using the index stored in the presenter, so
        // the previous selection is shown again.
        selectTab(mPresenter.getCurIndex());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flags are read on every resume, so the dot appears or disappears after returning
        // from another screen.
        mTabTitles[0].setText(mTabs.get(0).title + (BottleListTab.cHasNewReply ? " ●" : ""));
        mTabTitles[1].setText(mTabs.get(1).title + (BottleListTab.pHasNewReply ? " ●" : ""));
    }

    /**
     * Shows the tab, loading it the first time.
     */
    private void selectTab(int index) {
        // The index is stored first, so the presenter knows which tab is current before loadData
        // runs.
        mPresenter.setCurIndex(index);
        mTabContainer.removeAllViews();
        // A tab's contentView may still sit in an old parent. Without removing it, addView would
        // throw because a view can only have one parent.
        ViewGroup parent = (ViewGroup) mTabs.get(index).contentView.getParent();
        if (parent != null) {
            parent.removeView(mTabs.get(index).contentView);
        }
        mTabContainer.addView(mTabs.get(index).contentView);
        // Once a tab has loaded, switching back to it shows the kept views without a new request.
        if (!mTabs.get(index).hasLoadData()) {
            mPresenter.loadData(index);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_settings) {
            PluginRely.startActivityOrFragment(getActivity(), "plugin://pluginwebdiff_social/SettingsFragment", null);
        } else if (id == R.id.tab_create || id == R.id.tab_pick) {
            // Tapping the tab that is already shown selects it again. It is reloaded only if it
            // has never loaded.
            selectTab(id == R.id.tab_create ? 0 : 1);
        } else if (id == R.id.throw_bottle) {
            mPresenter.createBottle();
        } else if (id == R.id.pick_bottle) {
            mPresenter.fetchBottle();
        } else if (id == R.id.tip_open) {
            mPresenter.open();
        }
    }

    public void showTip(boolean show) {
        mRootView.findViewById(R.id.notify_tip).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setRefresh(boolean refreshing) {
        mRefreshLayout.setRefreshing(refreshing);
    }

    /**
     * Without a network, a tap on the tab's no-network view loads that tab again.
     */
    public void onErrorViewClick(final int index, boolean noNet) {
        // When noNet is false, the no-network view keeps whatever listener it already had.
        if (noNet) {
            mTabs.get(index).netErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.loadData(index);
                }
            });
        }
    }

    /**
     * A new list footer holding the end view, the error text and the loading ball.
     */
    public FrameLayout getLoadingLayout() {
        // It is inflated with a null parent, so the root's layout params from the XML are not
        // applied. Each call returns a new footer.
        return (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.drift_bottle_list_footer, null);
    }
}
