/*
 * Drives the drift bottle list screen against the local server. Helpers throw and pick bottles as
 * named users through the bottle source, open the list for a book and wait on the RecyclerView's
 * row count. The tests cover the paging of both tabs, the empty and no-network states, throwing,
 * picking, deleting, replying, the reading-page tip, a change of account while the list is open
 * and the way to settings. openList replaces the activity field, so the view helpers always act on
 * the screen opened last.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.list;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torbedor.iReader.plugin.HostActivity;
import com.torbedor.iReader.plugin_social.R;
import com.torbedor.iReader.plugin_social.data.DataProvider;
import com.torbedor.iReader.plugin_social.data.ServerTestBase;
import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.BottleSource;
import com.torbedor.iReader.plugin_social.modules.driftbottle.create.CreateBottleFragment;
import com.torbedor.iReader.plugin_social.modules.driftbottle.settings.SettingsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DriftBottleListFragmentTest extends ServerTestBase {

    private final BottleSource bottles = DataProvider.provideBottleSource();
    private HostActivity activity;

    private void openList(String bookId) {
        Bundle book = new Bundle();
        book.putString("key_book_id", bookId);
        book.putString("key_book_name", "书名");
        book.putString("key_chapter_name", "第1章");
        book.putBoolean("key_create_able", true);
        activity = open("DriftBottleListFragment", book);
    }

    /**
     * Signs user in and throws count bottles for book b1, with the texts user0, user1 and so on.
     */
    private void throwBottles(String user, int count) {
        login(user);
        for (int i = 0; i < count; i++) {
            value(bottles.createBottle(user + i, "b1", "书名", "第1章", "airing", "read"));
        }
    }

    private void pick(String user, int count) {
        login(user);
        for (int i = 0; i < count; i++) {
            value(bottles.fetchBottle(user, "", "1"));
        }
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recycle_view);
    }

    /**
     * Waits until the tab in view shows rows bottles, the footer aside.
     */
    private void waitForRows(int rows) throws InterruptedException {
        waitFor(() -> list().getAdapter().getItemCount() == rows + 1);
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String emptyText() {
        return ((TextView) activity.findViewById(R.id.empty_text)).getText().toString();
    }

    /**
     * Idles the main looper so that work posted by the click runs before the next check.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void tabsListThrownAndPickedBottlesByPage() throws InterruptedException {
        throwBottles("a", 4);
        throwBottles("b", 4);
        throwBottles("c", 4);
        throwBottles("reader", 2);
        pick("reader", 11);
        // The flag is static, so it is set before the list opens and reset right after the check,
        // or later tests would still see the mark.
        BottleListTab.pHasNewReply = true;
        openList("b1");

        waitForRows(2);
        // Row 0 holds reader1, the later of reader's two bottles, so the newest bottle is on top.
        assertEquals("reader1", ((TextView) list().getChildAt(0).findViewById(R.id.item_content)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tab_pick)).getText().toString().endsWith("●"));
        BottleListTab.pHasNewReply = false;

        click(R.id.tab_pick);
        // reader picked eleven bottles but the first page shows ten. Scrolling to position 10, the
        // footer, loads the eleventh.
        waitForRows(10);
        list().scrollToPosition(10);
        waitForRows(11);
    }

    @Test
    public void emptyTabShowsItsHintAndNoNetworkRetries() throws Exception {
        login("loner");
        openList("b1");
        waitFor(() -> shown(R.id.empty_view));
        assertEquals("你还没有扔过漂流瓶", emptyText());

        // Keeps the real network info so it can be put back. With none set, PluginRely.getNetType
        // reports -1, and the pick tab is expected to show the network error view.
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        click(R.id.tab_pick);
        waitFor(() -> shown(R.id.drift_bottle_net_error));

        shadowOf(manager).setActiveNetworkInfo(network);
        // Clicking the error view retries. With the network back, the pick tab reaches its empty
        // hint and the error view hides.
        click(R.id.drift_bottle_net_error);
        waitFor(() -> "你还没有捞到漂流瓶".equals(emptyText()));
        assertFalse(shown(R.id.drift_bottle_net_error));

        List<Throwable> crashes = new ArrayList<>();
        // Collects errors that no subscriber took. With the server down, the failing list calls
        // and the permission fetch must each end in their own stream. The handler is reset before
        // the assert so that it is never left set.
        RxJavaPlugins.setErrorHandler(crashes::add);
        server.stop();
        openList("b1");
        waitFor(() -> shown(R.id.drift_bottle_net_error));
        error(DataProvider.provideFeatureSource().getPermission(true, true, true));
        shadowOf(getMainLooper()).idle();
        RxJavaPlugins.reset();
        assertTrue(crashes.isEmpty());
    }

    @Test
    public void throwingChecksTheBookThenOpensTheCreateScreen() throws InterruptedException {
        login("reader");
        // For book id local, throwing shows a dialog rather than the create screen, and its
        // positive button closes that dialog.
        openList("local");
        click(R.id.throw_bottle);
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        openList("b1");
        click(R.id.throw_bottle);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof CreateBottleFragment);
    }

    @Test
    public void pickingFillsThePickedTabAndDroppingEmptiesIt() throws InterruptedException {
        throwBottles("friend", 1);
        login("reader");
        openList("b1");
        // The pick button only becomes enabled some time after the list opens, so the test waits
        // for it.
        waitFor(() -> activity.findViewById(R.id.pick_bottle).isEnabled());

        click(R.id.pick_bottle);
        // The picked bottle, friend0, shows in a dialog. That dialog stays the latest one, and its
        // drop button later removes the row from the pick tab.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && "friend0".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.bottle_content)).getText()));
        click(R.id.tab_pick);
        waitForRows(1);

        ShadowDialog.getLatestDialog().findViewById(R.id.bottle_drop).performClick();
        waitForRows(0);
    }

    @Test
    public void longPressDeletesAfterTheQuestion() throws InterruptedException {
        throwBottles("reader", 1);
        openList("b1");
        waitForRows(1);

        // A long press asks first, and the positive answer deletes the only row, so the empty view
        // appears.
        list().getChildAt(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> shown(R.id.empty_view));
    }

    @Test
    public void rowOpensTheDetailWhereAReplyIsSent() throws InterruptedException {
        throwBottles("reader", 1);
        login("friend");
        // friend fetches reader's bottle and replies to its topic, so the detail shows one line
        // from the other side.
        String topicId = value(bottles.fetchBottle("friend", "", "1")).data.topicId;
        value(bottles.replyBottle(topicId, "0", "你好", "b1", "书名", "第1章"));
        login("reader");
        openList("b1");
        waitForRows(1);

        list().getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
        TextView replies = activity.findViewById(R.id.detail_replies);
        waitFor(() -> "TA：你好".contentEquals(replies.getText()));
        ((EditText) activity.findViewById(R.id.detail_reply_input)).setText("谢谢");
        click(R.id.detail_reply_send);
        // Replies are listed one per line: the other side's lines are prefixed TA and the user's
        // own lines 我.
        waitFor(() -> "TA：你好\n我：谢谢".contentEquals(replies.getText()));
    }

    @Test
    public void tipAccountChangeAndSettings() throws InterruptedException {
        // With the reading-page notice off, the list shows its tip. tip_open hides the tip and
        // turns the setting on.
        DataProvider.provideFeatureSource().setReadPageNotifyEnable(false);
        throwBottles("reader", 1);
        pick("another", 1);
        login("reader");
        openList("b1");
        assertTrue(shown(R.id.notify_tip));
        click(R.id.tip_open);
        assertFalse(shown(R.id.notify_tip));
        assertTrue(DataProvider.provideFeatureSource().getReadPageNotifyEnable());

        waitForRows(1);
        click(R.id.tab_pick);
        waitFor(() -> "你还没有捞到漂流瓶".equals(emptyText()));
        click(R.id.tab_create);
        // Signing in as another while the list is open fires the account change, and the list
        // reloads for that user. That user has thrown nothing, so the count is 1, the footer
        // alone, and has picked one bottle.
        login("another");
        waitFor(() -> shown(R.id.empty_view) && list().getAdapter().getItemCount() == 1);
        click(R.id.tab_pick);
        waitForRows(1);

        click(R.id.title_settings);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof SettingsFragment);
    }
}
