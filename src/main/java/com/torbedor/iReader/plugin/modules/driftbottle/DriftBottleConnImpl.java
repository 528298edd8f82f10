/*
 * Bridges the reader host to the drift-bottle feature. It fetches permissions and hands them to a
 * Handler.Callback, and decides whether the feature and its one-time new badge may show. It
 * forwards debounced page turns to ReaderInfo and BottleDisplayManager, and polls the bottle
 * source for new replies. Every Rx subscription made here goes into one CompositeDisposable, which
 * is disposed only in finalize.
 */
package com.torbedor.iReader.plugin.modules.driftbottle;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin_social.data.DataProvider;
import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.BottleSource;
import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.pojo.NewMessageResult;
import com.torbedor.iReader.plugin_social.data.drfitbottle.feature.Feature;
import com.torbedor.iReader.plugin_social.data.drfitbottle.feature.FeatureSource;
import com.torbedor.iReader.plugin_social.modules.driftbottle.reader.ReaderInfo;
import com.torbedor.iReader.plugin_social.modules.driftbottle.display.BottleDisplayManager;
import com.torbedor.iReader.plugin_social.modules.driftbottle.list.BottleListTab;
import com.torbedor.iReader.plugin_social.network.NetResponse;
import com.torbedor.iReader.plugin_social.util.SocialPrefs;
import com.torbedor.iReader.tools.LOG;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class DriftBottleConnImpl implements DriftBottleConn {

    private static final String TAG = "DriftBottleConnImpl";
    /**
     * Prefs key for the one-time new badge; a missing key means the badge has not been shown yet.
     */
    private static final String NEW_BADGE_FLAG = "DriftBottleConnImpl#NEW_BADGE_FLAG";

    /**
     * Time and chapter of the last page event that passed the debounce in loadPage; both start at
     * 0, so the first call always passes.
     */
    private long lastStamp;
    private int lastChapIndex;
    private static final int DEBOUNCE_INTERVAL = 1000; //loadPage 防抖间隔时间

    boolean mHasNewMsg; // 漂流瓶读后上报是否有新消息
    /**
     * Disposed together in finalize.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();
    private BottleSource mBottleSource = DataProvider.provideBottleSource();
    private FeatureSource mFeatureSource = DataProvider.provideFeatureSource();

    @Override
    public void checkPermission(final boolean create, final boolean pick, final Handler.Callback callback) {
        // One Message serves both outcomes: what is 1 with a Bundle on success, -1 with the
        // Throwable on failure.
        final Message message = Message.obtain();
        // Always takes the remote path (third argument true), which also caches the create
        // permission; results arrive on the main thread.
        mDisposables.add(mFeatureSource.getPermission(create, pick, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Feature.Permission>() {
                               @Override
                               public void accept(Feature.Permission permission) throws Exception {
                                   message.what = 1;
                                   Bundle bundle = new Bundle();
                                   // If serialization throws, the bundle is still delivered, just
                                   // without the json entry.
                                   try {
                                       String json = JSON.toJSONString(permission);
                                       bundle.putString("json", json);
                                   } catch (Exception e) {
                                       e.printStackTrace();
                                   }
                                   // canPick is true only when pickPermission exists and
                                   // pickCountNotRead is above zero; a missing pickPermission
                                   // means no pick.
                                   boolean canPick = false;
                                   if (permission.pickPermission != null) {
                                       canPick = permission.pickPermission.pickCountNotRead > 0;
                                   }
                                   bundle.putBoolean("canPick", canPick);
                                   message.obj = bundle;
                                   callback.handleMessage(message);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                message.what = -1;
                                message.obj = throwable;
                                callback.handleMessage(message);
                            }
                        }));
    }

    @Override
    public boolean isEnabled() {
        // 低版本宿主在漫画和网页阅读中不可用
        if (PluginRely.getAPIVersion() < 7260000) {
            Activity activity = PluginRely.getCurrActivity();
            if ((activity == null)
                    || "ActivityCartoon".equals(activity.getClass().getSimpleName())
                    || "Activity_BookBrowser_HTML".equals(activity.getClass().getSimpleName())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isShowNewBadge() {
        boolean show = false;
        if (isEnabled()) {
            // A missing key reads as true, so the first call while enabled returns true and stores
            // false; later calls return false. While disabled the flag is untouched and the badge
            // stays pending.
            boolean shown = SocialPrefs.getDriftBottle().getBoolean(NEW_BADGE_FLAG, true);
            if (shown) {
                show = true;
                SocialPrefs.getDriftBottle().edit().putBoolean(NEW_BADGE_FLAG, false).apply();
            }
        }
        return show;
    }

    @Override
    public void loadPage(
            @NonNull Fragment fragment, @NonNull String bookId,
            int chapIndex, int pageIndex, boolean isChapLastPage/*页面是否为章节最后一页*/,
            @Nullable Bundle bundle/*可能为null*/) {

        // Example: chapter 3 at t=0 runs, chapter 3 at t=500 is dropped, chapter 4 at t=500 runs,
        // chapter 4 at t=1600 runs. Dropped calls update neither field.
        long stamp = System.currentTimeMillis();
        if (stamp - lastStamp >= DEBOUNCE_INTERVAL || chapIndex != lastChapIndex) {
            lastStamp = stamp;
            lastChapIndex = chapIndex;
            LOG.D(TAG, "chapIndex = " + chapIndex + "; pageIndex = " + pageIndex + " ; isChapLastPage = " + isChapLastPage + " ; bookId = " + bookId);
            // Reader state is stored first, then the display manager is asked to act for this
            // page.
            ReaderInfo.getInstance().setData(bookId, chapIndex, pageIndex, bundle); // 四个参数都存到ReaderInfo中
            BottleDisplayManager.getInstance().onCheckAction(fragment, chapIndex, pageIndex, isChapLastPage);
        }
    }

    @Override
    public int getMsgCount() {
        // Returns 1 when new replies are flagged, else 0; with read-page notify off, no request is
        // made and 0 is returned.
        int cnt = 0;
        if (mFeatureSource.getReadPageNotifyEnable()) {
            // The check below reads mHasNewMsg as it stands when subscribe returns: this
            // response's value if it was delivered synchronously, otherwise an earlier one.
            mDisposables.add(mBottleSource.hasNewMsg()
                    .subscribe(new Consumer<NetResponse<NewMessageResult>>() {
                        @Override
                        public void accept(NetResponse<NewMessageResult> response) {
                            // A null response or data leaves all flags as they were; the two list
                            // flags are static fields shared with BottleListTab.
                            if (response != null &&
                                    response.data != null) {

                                mHasNewMsg = response.data.has_new_reply;
                                BottleListTab.cHasNewReply = response.data.c_has_new_reply;
                                BottleListTab.pHasNewReply = response.data.p_has_new_reply;

                                LOG.D(TAG, "mHasNewMsg = " + mHasNewMsg
                                        + "; cHasNewReply = " + BottleListTab.cHasNewReply
                                        + "; pHasNewReply = " + BottleListTab.pHasNewReply);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // Errors are only logged; the flags keep their previous values.
                            LOG.E(TAG, "getMsgCount error", throwable);
                        }
                    }));

            LOG.D(TAG, "return mHasNewMsg = " + mHasNewMsg);

            if (mHasNewMsg) {
                cnt = 1;
            }
        }

        return cnt;
    }

    @Override
    public boolean isShowBottle() {
        return BottleDisplayManager.getInstance().getShowBottleStatus();
    }

    @Override
    public void switchBottleAnimotion() {
        BottleDisplayManager.getInstance().switchBottleAnim();
    }

    @Override
    public void createBottle(Fragment fragment, String argument) {
        BottleDisplayManager.getInstance().createBottle(fragment, argument);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Cancels pending permission and message requests; this is the only dispose call in the
        // class.
        mDisposables.dispose();
    }
}
