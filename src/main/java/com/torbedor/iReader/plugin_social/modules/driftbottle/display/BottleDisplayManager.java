/*
 * Decides when to offer a drift bottle to a reader and shows it as an animated image in the
 * bottom-right corner of the reading page's root FrameLayout. One shared instance holds the state:
 * the fragment to show on, whether the entrance is visible, the reused ImageView and its frame
 * animation. Page turns drive onCheckAction. On the last page of a chapter it checks the cooldown,
 * the network and today's no-pick count, then posts a delayed message to a handler on the main
 * looper. On any other page it cancels pending messages and dismisses the bottle. The cooldown is
 * stored as a seconds timestamp string, and the no-pick count is kept per formatted day.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.display;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin_social.R;
import com.torbedor.iReader.plugin_social.util.SocialPrefs;
import com.torbedor.iReader.plugin_social.data.DataProvider;
import com.torbedor.iReader.plugin_social.data.drfitbottle.feature.FeatureSource;
import com.torbedor.iReader.plugin_social.modules.driftbottle.reader.ReaderInfo;
import com.torbedor.iReader.plugin_social.modules.driftbottle.view.BottleContentView;
import com.torbedor.iReader.plugin_social.modules.driftbottle.view.DriftBottleView.BottleListener;
import com.torbedor.iReader.tools.LOG;

import java.lang.ref.WeakReference;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class BottleDisplayManager {
    /**
     * True once the entrance has been added and animated, and cleared by dismissBottle.
     * onCheckAction reads it to count a bottle that was shown but not picked.
     */
    private boolean showBottle;
    /**
     * Held weakly so the long-lived singleton does not keep a closed fragment alive. It is set
     * only when a show is scheduled.
     */
    WeakReference<Fragment> fragmentRef;
    /**
     * Written on every onCheckAction before any other check. showBottleEntrance adds the view only
     * while it is still true, so a delayed show does nothing once the reader has moved off the
     * chapter's last page.
     */
    private boolean lastPageFlag;
    private FeatureSource featureSource;
    private CompositeDisposable disposables;
    private Handler handler;
    /**
     * Reused across pages and recreated only when the context changes.
     */
    ImageView displayView;
    /**
     * Null until the first start. stopFrameAnim resets it to null, so the next start loads the
     * drawable again for the current theme.
     */
    private AnimationDrawable frameAnim = null;

    /**
     * The holder class is initialised on the first getInstance call, and class initialisation
     * makes the creation happen exactly once across threads.
     */
    private static class SingletonHolder {
        private static BottleDisplayManager INSTANCE = new BottleDisplayManager();
    }

    private BottleDisplayManager() {
        featureSource = DataProvider.provideFeatureSource();
        disposables = new CompositeDisposable();
        // Bound to the main looper, so delayed messages are handled on the UI thread whichever
        // thread posted them.
        handler = new DisplayHandler(this, Looper.getMainLooper());
    }

    public static BottleDisplayManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean getShowBottleStatus() {
        return showBottle;
    }

    /**
     * A user who is not logged in is sent to login with a callback carrying the fragment and page
     * type. Otherwise the permission request is observed on the main thread, and its subscription
     * is kept in disposables.
     */
    public void createBottle(final Fragment fragment, final String pageType) {

        if (!PluginRely.isLoginSuccess()) {
            PluginRely.doAfterLogin(fragment.getActivity(), new LoginCallback(this, fragment, pageType));
            return;
        } else {
            disposables.add(featureSource.getPermission(true, false, true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FetchSuccessAction(this, fragment, pageType),
                            new FetchErrorAction(this, fragment)));
        }
    }

    public boolean isViewAttached(Fragment fragment) {
        return fragment != null && fragment.getActivity() != null;
    }

    /**
     * 记录当天未拾取漂流瓶的次数（最多3次）
     */
    final void countNoPickToday() {
        // The day is stored as a formatted date string. If today is stored with a count of 2, the
        // count becomes 3 and then stays at 3. An empty or different stored date resets the count
        // to 1 for today.
        String nopick_date = SPHelperTemp.getInstance().getString("bottle_nopick_data", "");
        String current_date = BottleUtils.getFormatTime("yyyy\u5e74MM\u6708dd\u65e5", System.currentTimeMillis());
        int nopick_times = SPHelperTemp.getInstance().getInt("bottle_nopick_times", 0);
        System.out.println("bottle_nopick_data:" + current_date + "SP_BOTTLE_NOPICK_TIMES" + nopick_times);
        if (!TextUtils.isEmpty(nopick_date)) {
            if (TextUtils.equals(nopick_date, current_date)) {
                int times = SPHelperTemp.getInstance().getInt("bottle_nopick_times", 0);
                // The count is capped at 3, which is the limit shouldDisplayBottle uses to stop
                // offering bottles.
                if (times < 3) {
                    SPHelperTemp.getInstance().setInt("bottle_nopick_times", ++times);
                }
            } else {
                SPHelperTemp.getInstance().setString("bottle_nopick_data", current_date);
                SPHelperTemp.getInstance().setInt("bottle_nopick_times", 1);
            }
        } else {
            SPHelperTemp.getInstance().setString("bottle_nopick_data", current_date);
            SPHelperTemp.getInstance().setInt("bottle_nopick_times", 1);
        }
    }


    private void showBottleEntrance(Context context, FrameLayout rootView) {

        if (context == null) {
            return;
        }

        if (rootView == null) {
            return;
        }

        // The view belongs to the activity it was created with, so a different context gets a new
        // view.
        if (displayView == null || displayView.getContext() != context) {
            displayView = createDisplayView(context);
        }
        // The view is reused across pages of one activity. It is detached from any old parent before
        // it is added, because a view cannot have two parents.
        if (rootView.findViewById(R.id.bottle_display_view) == null) {
            if (displayView.getParent() != null) {
                ((ViewGroup) displayView.getParent()).removeView(displayView);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = BottleUtils.dipToPixel(context, 40);
            lp.bottomMargin = BottleUtils.dipToPixel(context, 40);
            lp.gravity = Gravity.END | Gravity.BOTTOM;
            // If the reader is no longer on a chapter's last page, return before the animation
            // starts, before showBottle is set and before the timeout is posted.
            if (lastPageFlag) {
                rootView.addView(displayView, lp);
            } else {
                return;
            }

        }
        // This is also reached when the view is already in this root. In that case the animation
        // restarts and the timeout is posted again.
        startFrameAnim(context, displayView);
        showBottle = true;
        // Message 330001 fires after 10 seconds. cancelPendingMessages removes it when the page
        // changes.
        handler.sendEmptyMessageDelayed(330001, 10000L);
        BottleStatistics.bottleEntranceExposureEvent(ReaderInfo.getInstance().getBookId(), ReaderInfo.getInstance().getBookName());
    }

    /**
     * Removal of the view is posted to the current activity's UI thread. showBottle is cleared at
     * once, even when there is no current activity.
     */
    void dismissBottle(final Fragment fragment) {
        Activity activity = PluginRely.getCurrActivity();
        if (activity != null) {
            activity.runOnUiThread(new DisplayRunnable(this, fragment));
        }
        showBottle = false;
    }

    private ImageView createDisplayView(Context context) {
        ImageView view = new ImageView(context);
        view.setId(R.id.bottle_display_view);
        view.setOnClickListener(new DisplayClickListener(this, context));
        return view;
    }

    private void startFrameAnim(Context context, ImageView view) {
        if (frameAnim == null) {
            // Day or night artwork is chosen only when the drawable is first created.
            // switchBottleAnim handles a theme change later on.
            frameAnim = (AnimationDrawable) context.getResources()
                    .getDrawable(PluginRely.getEnableNight() ? R.drawable.social_bottle_frame_night : R.drawable.social_bottle_frame);
        }
        view.setImageDrawable(frameAnim);
        frameAnim.start();
    }

    /**
     * Acts only while the animation is running. It reloads the drawable for the current night
     * setting and restarts it on the same view.
     */
    public void switchBottleAnim() {
        if (frameAnim != null && frameAnim.isRunning() && displayView != null) {
            frameAnim.stop();
            frameAnim = (AnimationDrawable) displayView.getContext().getResources()
                    .getDrawable(PluginRely.getEnableNight() ? R.drawable.social_bottle_frame_night : R.drawable.social_bottle_frame);
            displayView.setImageDrawable(frameAnim);
            frameAnim.start();
        }

    }

    /**
     * The drawable is dropped only when it was running.
     */
    final void stopFrameAnim() {
        if (frameAnim != null && frameAnim.isRunning()) {
            frameAnim.stop();
            frameAnim = null;
        }
    }


    public void updateCdTimestamp(boolean succ) {
        // Passes -1 as the time, which the success branch stores as the cooldown.
        updateCdTimestamp(succ, -1L);
    }

    /**
     * 更新用户漂流瓶冷却时间
     */
    public void updateCdTimestamp(boolean succ, long time) {
        // Success stores the given time as is. Failure stores now plus 1200 seconds: at now =
        // 1000000 the stored string is "1001200", a 20-minute cooldown.
        if (succ) {
            LOG.D("BottleDisplayManager", "updateCdTimestamp succ true ; time = " + time);
            PluginRely.setSPString("sp_bottle_limit_time", time + "");
        } else {
            LOG.D("BottleDisplayManager", "updateCdTimestamp succ true ; time = " + (currentTimeSeconds() + 1200L));
            PluginRely.setSPString("sp_bottle_limit_time", (currentTimeSeconds() + 1200L) + "");
        }
    }

    private long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    private boolean shouldDisplayBottle() {
        LOG.D("BottleDisplayManager", "isDisplayBottle start");
        System.out.println("BottleDisplayManager isDisplayBottle start");
        // The stored value and the current seconds are compared as strings. An empty stored value
        // sorts below any digit string, so a missing cooldown passes this check.
        if (PluginRely.getSPString("sp_bottle_limit_time", "").compareTo(currentTimeSeconds() + "") > 0) {
            LOG.D("BottleDisplayManager", "isDisplayBottle cd = " + PluginRely.getSPString("sp_bottle_limit_time", "") + "; current time = " + currentTimeSeconds());

            return false;
        }

        // Passing the cooldown check writes a new 20-minute cooldown right away. Another check
        // within that window returns false, even if the bottle never gets shown.
        updateCdTimestamp(false);

        // A network type of -1 is treated as no connection.
        if (PluginRely.getNetType() == -1) {
            LOG.D("BottleDisplayManager", "isDisplayBottle NET_TYPE_INVALID");
            System.out.println("BottleDisplayManager isDisplayBottle NET_TYPE_INVALID");
            return false;
        }

        String nopick_date = SPHelperTemp.getInstance().getString("bottle_nopick_data", "");

        //天
        if (!TextUtils.isEmpty(nopick_date)) {
            // Only today's count can block the bottle. A count stored under an earlier date falls
            // through to return true.
            if (TextUtils.equals(nopick_date, BottleUtils.getFormatTime("yyyy\u5e74MM\u6708dd\u65e5", System.currentTimeMillis()))) {
                int times = SPHelperTemp.getInstance().getInt("bottle_nopick_times", 0);
                if (times >= 3) {
                    return false;
                } else {
                    return true;
                }

            }
        }

        LOG.D("BottleDisplayManager", "isDisplayBottle end");
        System.out.println("BottleDisplayManager isDisplayBottle end");
        return true;

    }


    public void onCheckAction(Fragment fragment, int chapIndex, int pageIndex, boolean isChapLastPage) {
        lastPageFlag = isChapLastPage;
        if (fragment == null || !featureSource.getReadPageNotifyEnable()) {
            return;
        }
        LOG.D("BottleDisplayManager", "chapIndex = " + chapIndex + "; pageIndex = " + pageIndex + "; isChapLastPage = " + isChapLastPage);
        System.out.println("BottleDisplayManagerchapIndex = " + chapIndex + "; pageIndex = " + pageIndex + "; isChapLastPage = " + isChapLastPage);

        // Index 0 of the chapter or page never schedules a bottle. Any page that is not a
        // chapter's last page dismisses it.
        if (chapIndex > 0 && pageIndex > 0 && isChapLastPage) {
            // Pending messages are cleared first, so at most one show and one timeout are queued.
            cancelPendingMessages();
            if (shouldDisplayBottle()) {
                fragmentRef = new WeakReference<>(fragment);
                // Message 330000 is handled 2 seconds later. showBottleOnReadPage then re-reads
                // fragmentRef.
                handler.sendEmptyMessageDelayed(330000, 2000L);
            }
        } else {
            cancelPendingMessages();
            // A bottle still visible when the reader leaves the last page counts as one not picked
            // today.
            if (showBottle) {
                countNoPickToday();
            }
            dismissBottle(fragment);
        }
    }

    final void cancelPendingMessages() {
        handler.removeMessages(330000);
        handler.removeMessages(330001);
    }

    final void showBottleOnReadPage() {
        // The setting is checked again, because it may have been turned off during the 2-second
        // delay.
        if (!featureSource.getReadPageNotifyEnable()) {
            return;
        }

        if (fragmentRef == null || fragmentRef.get() == null) {
            return;
        }

        Fragment fragment = fragmentRef.get();

        View view = fragment.getView();
        if (view == null) {
            return;
        }

        // The entrance is added only when the window's root view is a FrameLayout. Otherwise
        // nothing is shown.
        if (view.getRootView() instanceof FrameLayout) {
            FrameLayout rootView = (FrameLayout) fragment.getView().getRootView();
            showBottleEntrance(fragmentRef.get().getContext(), rootView);
        }

    }

    /**
     * A logged-in user sees the content at once. Otherwise login starts with a callback holding
     * the same arguments. Nothing happens if there is no current activity.
     */
    final void fetchBottleWithLogin(final Context context, @NonNull final String pageType, @Nullable final BottleListener listener) {
        if (PluginRely.isLoginSuccess()) {
            showBottleContent(context, pageType, listener);
        } else {
            Activity activity = PluginRely.getCurrActivity();
            if (activity != null) {
                PluginRely.login(activity, new LoginResultCallback(this, context, pageType, listener));
            }
        }

    }

    final void showBottleContent(Context context, @NonNull String pageType, @Nullable BottleListener listener) {
        // The content view carries the current book's id and name from ReaderInfo.
        // GuideDismissListener receives the page type so it can decide on the guide toast.
        BottleDialogs.showBottleContentDialog(context,
                BottleContentView.createMainView(context, pageType, ReaderInfo.getInstance().getBookId(),
                        ReaderInfo.getInstance().getBookName(), listener),
                0, 0, new GuideDismissListener(pageType));
    }

    public void fetchBottleFromList(@NonNull final Context context, @Nullable final BottleListener listener) {
        // The "non_read" type means GuideDismissListener never shows the guide toast for bottles
        // opened from the list.
        final String pageType = "non_read";
        fetchBottleWithLogin(context, pageType, listener);
    }


    public static class GuideDismissListener implements DialogInterface.OnDismissListener {

        @NonNull
        private String pageType;

        public GuideDismissListener(@NonNull String pageType) {
            this.pageType = pageType;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // For bottles opened on the read page, the guide toast appears at most 3 times in all,
            // counted in the drift bottle preferences and never reset by day. It is skipped while
            // BottleContentView.suppressGuide is true.
            if ("read".equals(pageType)) {
                String DRIFT_LIST_GUIDE_PROMPT_LIMIT = "BottleDisplayManagerDRIFT_LIST_GUIDE_PROMPT_LIMIT";
                int prompt_time = SocialPrefs.getDriftBottle().getInt(DRIFT_LIST_GUIDE_PROMPT_LIMIT, 0);
                if (!BottleContentView.suppressGuide && prompt_time < 3) {
                    prompt_time++;
                    PluginRely.showToast(R.string.drift_list_guide_prompt);
                    SharedPreferences.Editor editor = SocialPrefs.getDriftBottle().edit();
                    editor.putInt(DRIFT_LIST_GUIDE_PROMPT_LIMIT, prompt_time).apply();
                    BottleContentView.suppressGuide = false;
                }
            }

        }
    }


}
