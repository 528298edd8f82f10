/*
 * Drives a two-tab drift bottle list screen: tab 0 lists bottles the user created and tab 1 lists
 * bottles the user picked up. getTabList inflates each tab's view once and wraps its list adapter
 * with a loading footer taken from the view. loadData and loadDataMore request pages of ten from
 * bottleSource, and handleBottleListResponse receives them on the main thread and switches between
 * the list, empty and network-error views. createBottle and fetchBottle check login and the shared
 * isRequesting flag before asking featureSource for permission. Every subscription goes into
 * disposables, and the account callback registered by addAccountChangeCallback is removed in
 * onDestroy.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.account.IAccountChangeCallback;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.MineRely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin_social.R;
import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.pojo.BottleList;
import com.torbedor.iReader.plugin_social.modules.driftbottle.adapter.BottleListAdapter;
import com.torbedor.iReader.plugin_social.modules.driftbottle.adapter.HeaderFooterAdapter;
import com.torbedor.iReader.plugin_social.modules.driftbottle.display.BottleStatistics;
import com.torbedor.iReader.plugin_social.modules.driftbottle.list.BottleListTab;
import com.torbedor.iReader.plugin_social.modules.driftbottle.list.DriftBottleListFragment;
import com.torbedor.iReader.plugin_social.modules.driftbottle.wedget.BallProgressBar;
import com.torbedor.iReader.plugin_social.modules.driftbottle.wedget.PreLoadRecyclerView;
import com.torbedor.iReader.plugin_social.network.NetResponse;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds the per-screen state: curIndex selects the active tab, and tabs must be built by
 * getTabList before any load, refresh or response call indexes into it.
 */
public class DriftBottleListPresenter extends BottlePresenter<DriftBottleListFragment> {
    private final FragmentActivity activity;
    /**
     * Index into tabs: 0 is the created-bottle tab and 1 is the picked-bottle tab, matching the
     * order getTabList adds them.
     */
    private int curIndex = 0;
    /**
     * Null until getTabList runs, so loadData and loadDataMore throw a NullPointerException if
     * called earlier.
     */
    public List<BottleListTab> tabs;
    /**
     * Recomputed from the tab index on every load; it chooses both the request type and the
     * empty-page hint.
     */
    private boolean isCreateMode;
    /**
     * Set by createBottle and fetchBottle to drop repeat taps while a permission request is in
     * flight; it is package-visible and never cleared inside this class.
     */
    boolean isRequesting;
    /**
     * Filled only by getIsFromMinePage; it stays false until that is called, so onViewCreated
     * reports the statistics event unless the argument was read first.
     */
    private boolean isFromMinePage;

    public DriftBottleListPresenter(DriftBottleListFragment fragment) {
        super(fragment);
        activity = fragment.getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A missing argument bundle leaves the flag unchanged, and a missing key reads as false.
     */
    public void getIsFromMinePage() {
        if (getView() != null && getView().getArguments() != null) {
            isFromMinePage = getView().getArguments().getBoolean("is_from_mine_page", false);
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // 不是从我的页面进入时才上报
        if (!isFromMinePage) {
            BottleStatistics.moreDialogBottleEvent(bookId, bookName);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tip shows while read-page notifications are disabled; open() enables them and hides
        // it.
        getView().showTip(!featureSource.getReadPageNotifyEnable());
        // Clears the new-message marker each time the screen resumes.
        bottleSource.setNewMsg(null);
    }

    public void loadData() {
        loadData(curIndex);
    }

    public void loadData(int index) {
        // Tab 0 loads created bottles and any other index loads picked ones.
        isCreateMode = (index == 0);
        BottleListTab bottleListTab = tabs.get(index);
        // The tab is marked loaded before the request returns; only clearData resets the mark.
        bottleListTab.setHasLoadData(true);
        // Page 1 with isLoadMore false replaces whatever the tab currently shows.
        requestBottleList(isCreateMode, index, 1, getHintTextRes(), false);
        requestPermission();
    }

    /**
     * Kept in a field so the same instance can be unregistered in onDestroy.
     */
    private IAccountChangeCallback accountChangeCallback = new AccountChangeListener(this);

    /**
     * 账号登录回调监听
     */
    public void addAccountChangeCallback() {
        MineRely.addGlobalAccountChangeCallback(accountChangeCallback);
    }

    private int getHintTextRes() {
        return isCreateMode ? R.string.read_page_creat_bottle_hint : R.string.read_page_pick_bottle_hint;
    }

    public void loadDataMore() {
        // The next page is derived from the tab's current page, e.g. currentPage 2 requests page
        // 3.
        isCreateMode = (curIndex == 0);
        requestBottleList(isCreateMode, curIndex, tabs.get(curIndex).getCurrentPage() + 1, getHintTextRes(), true);
    }

    private void requestBottleList(boolean isCreateMode, int curIndex, int page, final int hintTextRes, final boolean isLoadMore) {
        final BottleListTab bottleListTab = tabs.get(curIndex);

        // Only one request per tab runs at a time; overlapping calls are dropped without any
        // visual feedback.
        if (bottleListTab.isLoadingData()) {
            return;
        }

        // A tab with no more data stops the refresh indicator on load-more, but first-page reloads
        // still go through.
        if (bottleListTab.isNoMoreData() && isLoadMore) {
            getView().setRefresh(false);
            return;
        }

        bottleListTab.setIsLoadingData(true);
        // Only load-more shows the ball animation in the footer; a first-page load starts none
        // here.
        if (isLoadMore) {
            bottleListTab.ballLoadingView.setVisibility(View.VISIBLE);
            bottleListTab.ballLoadingView.startBallAnimation();
        }

        // Pages hold ten items. The consumers receive the tab and its index, so a response updates
        // the tab that asked even if curIndex changes meanwhile.
        disposables.add(bottleSource.fetchBottleList(isCreateMode, page, 10)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BottleListSuccessConsumer(this, bottleListTab, isLoadMore, curIndex, hintTextRes), new BottleListErrorConsumer(this, bottleListTab)));
    }

    private void requestPermission() {
        // A failed check leaves the pick button as it was.
        disposables.add(featureSource.getPermission(true, true, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PermissionConsumer(this), throwable -> { }));
    }

    /**
     * Chooses one of three outcomes: bottles received, no network (errorCode -2), or any other
     * failure.
     */
    final void handleBottleListResponse(NetResponse<BottleList> response, int curIndex, int hintTextRes, boolean isLoadMore) {
        BottleListTab bottleListTab = tabs.get(curIndex);
        if (bottleListTab == null) {
            return;
        }
        RecyclerView.Adapter adapter = bottleListTab.recyclerView.getAdapter();
        // Rows can only be updated while the list is still wrapped in a HeaderFooterAdapter.
        if (!(adapter instanceof HeaderFooterAdapter)) {
            return;
        }
        // A non-null but empty bottle list also takes this branch, so the list is shown with no
        // rows instead of the empty view.
        if (response != null && response.data instanceof BottleList && response.data.mBottles != null) {
            // 有数据
            bottleListTab.netErrorView.setVisibility(View.GONE);
            bottleListTab.errorTextView.setVisibility(View.GONE);
            bottleListTab.emptyView.setVisibility(View.GONE);
            bottleListTab.recyclerView.setVisibility(View.VISIBLE);
            RecyclerView.Adapter innerAdapter = ((HeaderFooterAdapter) adapter).getInnerAdapter();
            if (innerAdapter instanceof BottleListAdapter) {
                // Load-more appends and a first page replaces; notifying the outer adapter
                // refreshes the footer position as well.
                if (isLoadMore) {
                    ((BottleListAdapter) innerAdapter).addData(response.data.mBottles);
                    adapter.notifyDataSetChanged();
                } else {
                    ((BottleListAdapter) innerAdapter).setData(response.data.mBottles);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (response.errorCode == -2) {
            // 无网络 且 没有缓存数据
            if(adapter.getItemCount() > 1){
                return;
            }
            // Inside this branch errorCode is always -2, so the error view is always made visible.
            bottleListTab.netErrorView.setVisibility(response.errorCode == -2 ? View.VISIBLE : View.GONE);
            getView().onErrorViewClick(curIndex, response.errorCode == -2);
        } else {
            // Other failures on load-more only show the footer's error text and keep the list; on
            // a first page the empty view shows the tab's hint, e.g. read_page_creat_bottle_hint
            // for tab 0.
            if (isLoadMore) {
                bottleListTab.errorTextView.setVisibility(View.VISIBLE);
            }else{
                // 空页面
                bottleListTab.netErrorView.setVisibility(View.GONE);
                bottleListTab.emptyView.setVisibility(View.VISIBLE);
                bottleListTab.recyclerView.setVisibility(View.GONE);
                bottleListTab.emptyTextView.setText(APP.getString(hintTextRes));
            }
        }
    }

    /**
     * Built once: later calls return the same list and ignore the passed context.
     */
    public List<BottleListTab> getTabList(Context context) {
        if (tabs != null) {
            return tabs;
        }

        tabs = new ArrayList<>();
        // Order sets the indexes: created bottles at 0, picked at 1, which removeBottle and
        // loadData depend on.
        BottleListTab firstTab = createTab(context, R.string.my_create_bottle);
        BottleListTab secondTab = createTab(context, R.string.my_pick_bottle);

        tabs.add(firstTab);
        tabs.add(secondTab);

        return tabs;
    }

    private BottleListTab createTab(Context context, int titleRes) {
        BottleListTab bottleListTab = new BottleListTab();
        bottleListTab.title = context.getString(titleRes);
        // Inflated without a parent; the caller attaches contentView where the tab is displayed.
        View contentView = LayoutInflater.from(context).inflate(R.layout.drift_bottle_list, null);
        PreLoadRecyclerView recycleView = contentView.findViewById(R.id.recycle_view);
        View emptyView = contentView.findViewById(R.id.empty_view);
        TextView emptyText = contentView.findViewById(R.id.empty_text);
        RelativeLayout netErrorView = contentView.findViewById(R.id.drift_bottle_net_error);
        HeaderFooterAdapter adapter = new HeaderFooterAdapter(new BottleListAdapter<>(context, this));
        // The footer's end marker, error text and ball loader are stored on the tab so request and
        // clear code can toggle them.
        FrameLayout view = getView().getLoadingLayout();
        adapter.addFooterView(view);
        recycleView.setAdapter(adapter);
        recycleView.setLayoutManager(new LinearLayoutManager(context));
        bottleListTab.contentView = contentView;
        bottleListTab.recyclerView = recycleView;
        bottleListTab.emptyView = emptyView;
        bottleListTab.netErrorView = netErrorView;
        bottleListTab.emptyTextView = emptyText;
        bottleListTab.loadingLayout = view;
        bottleListTab.endViewLayout = view.findViewById(R.id.id_end_view_layout);
        bottleListTab.errorTextView = view.findViewById(R.id.id_error_txt_view);
        bottleListTab.ballLoadingView = view.findViewById(R.id.id_ball_loading_view);
        return bottleListTab;
    }

    public void createBottle() {
        // Local books, or books whose createAble is false, get an explanatory dialog; an empty
        // bookId skips this check.
        if (!TextUtils.isEmpty(bookId) && ("local".equals(bookId) || !createAble)) {
            PluginRely.showDialog("系统提示", getView().getActivity().getString(R.string.book_not_allow), R.array.local_book_not_create_bottle,
                    new LocalBookDialogListener(this),
                    null);
            return;
        }
        // When not logged in, creation goes through the login flow first and nothing else runs
        // now.
        if (!PluginRely.isLoginSuccess()) {
            PluginRely.doAfterLogin(activity, new CreateBottleLoginCallback(this));
            return;
        }
        if (isRequesting) {
            return;
        }
        isRequesting = true;

        // Permission results are observed on the main thread, and the finally action runs after
        // success or error.
        disposables.add(featureSource.getPermission(true, true, true)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new CreateBottleFinallyAction(this))
                .subscribe(new CreateBottleSuccessConsumer(this),
                        new CreateBottleErrorConsumer(this)));
    }


    /**
     * 跳到漂流瓶详情页面
     */
    public void goBottleDetail(String bottleListName, String topicId, String bottleType, boolean isPicked) {
        Bundle bundle = new Bundle();
        bundle.putString("key_list_name", bottleListName);
        bundle.putString("key_topic_id", topicId);
        bundle.putString("key_bottle_type", bottleType);
        bundle.putBoolean("key_bottle_is_picked", isPicked);
        // The key spelled "is_form_mine_page" differs from the "is_from_mine_page" argument read
        // in getIsFromMinePage.
        bundle.putBoolean("is_form_mine_page", isFromMinePage);
        // Opens the detail page through the plugin route with the bundle built above.
        PluginRely.startActivityOrFragment(getView().getActivity(), "plugin://pluginwebdiff_social/BottleDetailFragment", bundle);
    }

    public void deleteBottle(long topicId, boolean isMyMode) {
        // No observeOn is applied, so the consumers run on whatever thread deleteBottleById emits
        // on.
        disposables.add(bottleSource.deleteBottleById(topicId, isMyMode).subscribe(new DeleteBottleSuccessConsumer(this),
                new DeleteBottleErrorConsumer(this)));
    }

    /**
     * 拾取漂流瓶
     */
    public void fetchBottle() {
        // Returns silently when the view is detached or has no context.
        if (!isViewAttached() || getView().getContext() == null) {
            return;
        }
        if (!PluginRely.isLoginSuccess()) {
            PluginRely.doAfterLogin(activity, new FetchBottleLoginCallback(this));
            return;
        }
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        disposables.add(featureSource.getPermission(true, true, true)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new FetchBottleFinallyAction(this))
                .subscribe(new FetchBottleSuccessConsumer(this),
                        new FetchBottleErrorConsumer(this)));
    }

    public void refresh() {
        loadData();
    }

    public int getCurIndex() {
        return curIndex;
    }

    /**
     * Only stores the index; callers must call loadData to fetch the new tab.
     */
    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    /**
     * Enables read-page notifications, hides the tip and confirms with a toast.
     */
    public void open() {
        getView().showTip(false);
        featureSource.setReadPageNotifyEnable(true);
        PluginRely.showToast("开启成功");
    }

    /**
     * Only the picked-bottle tab at index 1 is searched; the created tab is never touched.
     */
    final void removeBottle(@NonNull String topicId) {
        if (tabs == null || tabs.size() < 2 || tabs.get(1) == null) {
            return;
        }
        BottleListTab bottleListTab = tabs.get(1);
        if (bottleListTab.recyclerView == null || !(bottleListTab.recyclerView.getAdapter() instanceof HeaderFooterAdapter)) {
            return;
        }
        HeaderFooterAdapter headerFooterAdapter = (HeaderFooterAdapter) bottleListTab.recyclerView.getAdapter();
        BottleListAdapter bottleListAdapter = (BottleListAdapter) headerFooterAdapter.getInnerAdapter();
        BottleList.Bottle delItem = null;
        List data = bottleListAdapter.getData();

        if (data != null) {
            // Stops at the first bottle whose topicId matches; non-bottle entries are skipped.
            for (Object datum : data) {
                if (!(datum instanceof BottleList.Bottle)) {
                    continue;
                }
                BottleList.Bottle item = (BottleList.Bottle) datum;
                if (topicId.equals(item.topicId)) {
                    delItem = item;
                    break;
                }
            }
            if (delItem != null && data.indexOf(delItem) != -1) {
                int position = data.indexOf(delItem);
                // Adapter positions shift by one when a header exists, e.g. data index 3 becomes
                // position 4.
                if (headerFooterAdapter.haveHeaderView()) {
                    position = position + 1;
                }
                // The item is removed from the data before notifying, so the adapter count already
                // matches the removal.
                data.remove(delItem);
                headerFooterAdapter.notifyItemRemoved(position);
            }
        }
    }

    /**
     * Empties every tab, shows its empty view, hides the end marker and resets the loaded mark.
     */
    public void clearData() {
        if (tabs != null) {
            for (BottleListTab bottleListTab : tabs) {
                RecyclerView.Adapter adapter = bottleListTab.recyclerView.getAdapter();
                if (adapter instanceof HeaderFooterAdapter) {
                    RecyclerView.Adapter innerAdapter = ((HeaderFooterAdapter) adapter).getInnerAdapter();
                    if (innerAdapter instanceof BottleListAdapter) {
                        ((BottleListAdapter) innerAdapter).clearData();
                        adapter.notifyDataSetChanged();
                    }
                }
                bottleListTab.emptyView.setVisibility(View.VISIBLE);
                bottleListTab.endViewLayout.setVisibility(View.INVISIBLE);
                bottleListTab.setHasLoadData(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same callback instance that addAccountChangeCallback registered.
        MineRely.removeGlobalAccountChangeCallback(accountChangeCallback);
    }
}
