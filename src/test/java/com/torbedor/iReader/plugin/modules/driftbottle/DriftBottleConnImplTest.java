/*
 * Drives DriftBottleConnImpl as the host would, on a Robolectric HostActivity against the test
 * server from ServerTestBase. Each test starts from a fresh activity whose content fragment is
 * passed as the reading page. Pages are turned with loadPage, and the main looper is advanced so
 * the entrance's delayed show and hide can run. The entrance counts as shown while the
 * bottle_display_view image is in the window's decor view.
 */
package com.torbedor.iReader.plugin.modules.driftbottle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.HostActivity;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin_social.R;
import com.torbedor.iReader.plugin_social.data.DataProvider;
import com.torbedor.iReader.plugin_social.data.ServerTestBase;
import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.BottleSource;
import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.pojo.FetchBottleResult;
import com.torbedor.iReader.plugin_social.data.drfitbottle.feature.FeatureSource;
import com.torbedor.iReader.plugin_social.modules.driftbottle.create.CreateBottleFragment;
import com.torbedor.iReader.plugin_social.modules.driftbottle.display.BottleDisplayManager;
import com.torbedor.iReader.plugin_social.modules.driftbottle.display.BottleUtils;
import com.torbedor.iReader.plugin_social.modules.driftbottle.view.BottleContentView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DriftBottleConnImplTest extends ServerTestBase {

    public static class ActivityCartoon extends Activity {
    }

    private final DriftBottleConnImpl conn = new DriftBottleConnImpl();
    private final BottleSource bottles = DataProvider.provideBottleSource();
    private final FeatureSource features = DataProvider.provideFeatureSource();
    private HostActivity activity;
    private Fragment page;

    /**
     * Also called mid-test to get a fresh activity; suppressGuide is static and outlives each
     * test, so it is reset here.
     */
    @Before
    public void openReadingPage() {
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        page = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        BottleContentView.suppressGuide = false;
    }

    /**
     * Idles for 2.1 seconds so that an entrance shown 2 seconds after loadPage is already up when
     * this returns.
     */
    private void turnTo(int chapIndex, int pageIndex, boolean last) {
        Bundle book = new Bundle();
        book.putString("key_book_name", "书名");
        book.putString("key_chapter_name", "第" + chapIndex + "章");
        conn.loadPage(page, "b1", chapIndex, pageIndex, last, book);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    private ImageView entrance() {
        return activity.getWindow().getDecorView().findViewById(R.id.bottle_display_view);
    }

    /**
     * Logs in as the given user first, so the bottle belongs to them.
     */
    private void throwBottle(String user, String content) {
        login(user);
        value(bottles.createBottle(content, "b1", "书名", "第1章", "airing", "read"));
    }

    @Test
    public void lastPageShowsTheEntranceTwoSecondsLaterForTenSeconds() {
        // Nothing is shown at 1.9 s; the extra 0.2 s passes the 2-second mark.
        conn.loadPage(page, "b1", 1, 5, true, null);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(entrance());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNotNull(entrance());
        assertTrue(conn.isShowBottle());

        // After ten more seconds the entrance is gone, but isShowBottle still reports true, unlike
        // after a page turn in the next test.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(entrance());
        assertTrue(conn.isShowBottle());

        // Clearing sp_bottle_limit_time lifts the cooldown left by the first entrance, so the new
        // activity shows one again, attached to itself.
        openReadingPage();
        PluginRely.setSPString("sp_bottle_limit_time", "");
        turnTo(2, 5, true);
        assertEquals(activity, entrance().getContext());
    }

    @Test
    public void turningAwayRemovesTheEntranceAndCountsItUnpicked() {
        turnTo(1, 5, true);
        assertNotNull(entrance());

        // Turning to a non-last page removes the shown entrance and adds one to
        // bottle_nopick_times.
        turnTo(2, 1, false);

        assertNull(entrance());
        assertFalse(conn.isShowBottle());
        assertEquals(1, SPHelperTemp.getInstance().getInt("bottle_nopick_times", 0));
    }

    @Test
    public void rulesBlockTheEntrance() {
        turnTo(1, 5, true);
        assertNotNull(entrance());
        turnTo(2, 1, false);
        // A second last page right after the first is blocked by the cooldown kept in
        // sp_bottle_limit_time.
        turnTo(3, 5, true);
        assertNull("20-minute cooldown", entrance());

        // Each block below first clears the cooldown so that only the rule under test can hide the
        // entrance, then restores the state it changed.
        PluginRely.setSPString("sp_bottle_limit_time", "");
        // bottle_nopick_data is set to today's date in the format BottleUtils gives, so the count
        // of 3 reads as today's.
        SPHelperTemp.getInstance().setString("bottle_nopick_data", BottleUtils.getFormatTime("yyyy\u5e74MM\u6708dd\u65e5", System.currentTimeMillis()));
        SPHelperTemp.getInstance().setInt("bottle_nopick_times", 3);
        turnTo(4, 5, true);
        assertNull("three unpicked today", entrance());
        SPHelperTemp.getInstance().setInt("bottle_nopick_times", 0);

        PluginRely.setSPString("sp_bottle_limit_time", "");
        features.setReadPageNotifyEnable(false);
        turnTo(5, 5, true);
        assertNull("read-page switch off", entrance());
        features.setReadPageNotifyEnable(true);

        PluginRely.setSPString("sp_bottle_limit_time", "");
        ConnectivityManager manager = (ConnectivityManager) APP.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = manager.getActiveNetworkInfo();
        // Removing the active network makes the device look offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        turnTo(6, 5, true);
        assertNull("no network", entrance());
        shadowOf(manager).setActiveNetworkInfo(network);

        PluginRely.setSPString("sp_bottle_limit_time", "");
        // Loads a page of chapter 7 just before the last one; the last page of the same chapter
        // that follows is then debounced.
        conn.loadPage(page, "b1", 7, 4, false, null);
        turnTo(7, 5, true);
        assertNull("debounce within a chapter", entrance());
    }

    @Test
    public void tappingTheEntranceShowsAPickedBottle() throws InterruptedException {
        // Only this one bottle exists, thrown by another user, so the reader's pick must return
        // it.
        throwBottle("thrower", "海上来信");
        // Tags the thrower, who is still logged in, with the values the age view must render as
        // asserted below.
        DataProvider.provideUserRepository().setUserTag("1", "90").blockingAwait();
        login("reader");
        turnTo(1, 5, true);

        // Tapping the entrance opens the bottle dialog and clears isShowBottle.
        entrance().performClick();
        assertFalse(conn.isShowBottle());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.bottle_content);
        waitFor(() -> "海上来信".contentEquals(content.getText()));
        assertEquals("90后", ((TextView) dialog.findViewById(R.id.bottle_age)).getText().toString());

        // Dropping closes the dialog, and a guide toast follows because setup reset suppressGuide.
        dialog.findViewById(R.id.bottle_drop).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(APP.getString(R.string.drift_list_guide_prompt), ShadowToast.getTextOfLatestToast());
        // The dropped bottle goes back to the sea, so one unread bottle is available again.
        waitFor(() -> value(features.getPermission(false, true, true)).pickPermission.pickCountNotRead == 1);
        // After three dismiss calls with page type read, the total toast count, including the
        // guide toast above, is 3.
        for (int i = 0; i < 3; i++) {
            new BottleDisplayManager.GuideDismissListener("read").onDismiss(dialog);
        }
        shadowOf(getMainLooper()).idle();
        assertEquals(3, ShadowToast.shownToastCount());

        // A null listener is accepted; ticking bottle_not_show in this dialog turns the read-page
        // switch off.
        BottleDisplayManager.getInstance().fetchBottleFromList(activity, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bottle_not_show).performClick();
        assertFalse(features.getReadPageNotifyEnable());
    }

    @Test
    public void createBottleThrowsFromThePageBeingRead() throws InterruptedException {
        login("writer");
        // A non-last page still records the book and chapter 3 that createBottle stamps on the new
        // bottle.
        turnTo(3, 1, false);

        conn.createBottle(page, "read");
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof CreateBottleFragment);
        ((EditText) activity.findViewById(R.id.create_content)).setText("好书");
        activity.findViewById(R.id.create_send).performClick();
        waitFor(() -> APP.getString(R.string.create_success).equals(ShadowToast.getTextOfLatestToast()));

        login("finder");
        // Another user picks the bottle and gets the book name and chapter from turnTo, so the
        // bottle carries the page being read.
        FetchBottleResult found = value(bottles.fetchBottle("finder", "", "1")).data;
        assertEquals("书名", found.bookName);
        assertEquals("第3章", found.chapterName);

        // After four more throws, five in all, the next createBottle answers with the toast
        // checked below.
        for (int i = 0; i < 4; i++) {
            throwBottle("writer", "又一封信");
        }
        conn.createBottle(page, "read");
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("今天的漂流瓶已经扔完了"));
    }

    @Test
    public void checkPermissionAnswersThroughTheCallback() throws InterruptedException {
        login("checker");
        Object[] answer = new Object[2];
        // The callback records what and obj: 1 with a Bundle holding json and canPick is an
        // answer, and -1 with a Throwable is a failure.
        Handler.Callback callback = message -> {
            answer[0] = message.what;
            answer[1] = message.obj;
            return true;
        };
        conn.checkPermission(true, true, callback);
        waitFor(() -> answer[0] != null);
        assertEquals(1, answer[0]);
        assertNotNull(((Bundle) answer[1]).getString("json"));
        assertFalse(((Bundle) answer[1]).getBoolean("canPick"));

        // Stopping the server turns the next check into the failure answer.
        server.stop();
        answer[0] = null;
        conn.checkPermission(true, true, callback);
        waitFor(() -> answer[0] != null);
        assertEquals(-1, answer[0]);
        assertTrue(answer[1] instanceof Throwable);
    }

    @Test
    public void hostQueries() throws InterruptedException {
        // isEnabled reads host.api_version, and starting an ActivityCartoon activity turns it to
        // false.
        System.setProperty("host.api_version", "7000000");
        try {
            assertTrue(conn.isEnabled());
            Robolectric.buildActivity(ActivityCartoon.class).setup();
            assertFalse(conn.isEnabled());
        } finally {
            System.clearProperty("host.api_version");
        }

        // The badge reports true once and false after that.
        assertTrue(conn.isShowNewBadge());
        assertFalse(conn.isShowNewBadge());

        // Starts from a reset new-message state; the reader's own thrown bottle adds nothing to
        // the count.
        bottles.setNewMsg(null);
        throwBottle("reader", "等回信");
        assertEquals(0, conn.getMsgCount());
        assertFalse(value(bottles.hasNewMsg()).data.has_new_reply);
        login("other");
        String topicId = value(bottles.fetchBottle("other", "", "1")).data.topicId;
        value(bottles.replyBottle(topicId, "0", "回信", "b1", "书名", "第1章"));
        login("reader");
        // A reply from another user raises the reader's count to 1, and turning read-page bottles
        // off makes it read as 0.
        waitFor(() -> conn.getMsgCount() == 1);
        features.setReadPageNotifyEnable(false);
        assertEquals(0, conn.getMsgCount());
    }

    @Test
    public void nightModeReloadsTheRunningAnimation() {
        turnTo(1, 5, true);
        assertEquals(R.drawable.social_bottle_frame, shadowOf(entrance().getDrawable()).getCreatedFromResId());

        // The night property is set only around switchBottleAnimotion, yet the running entrance
        // keeps the night frames afterwards.
        System.setProperty("host.night", "true");
        try {
            conn.switchBottleAnimotion();
        } finally {
            System.clearProperty("host.night");
        }

        assertEquals(R.drawable.social_bottle_frame_night, shadowOf(entrance().getDrawable()).getCreatedFromResId());
    }
}
