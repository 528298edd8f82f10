// The example host: it plays the reader host app around the plug-in, and prints what the plug-in shows.
// Start it with the README's command; it is not part of the default test run.
package com.torbedor.iReader.example;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.plugin.HostActivity;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.modules.driftbottle.DriftBottleConn;
import com.torbedor.iReader.plugin.modules.driftbottle.DriftBottleConnImpl;
import com.torbedor.iReader.plugin_social.R;
import com.torbedor.iReader.server.BottleServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs the host activity on the JVM; the main looper runs posted work only when idled
 * below.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        // The port comes from the social.server.port property, 8360 when unset; the finally block
        // stops the server even if a step throws.
        BottleServer server = BottleServer.start(Integer.parseInt(System.getProperty("social.server.port", "8360")));
        try {
            // setup() takes the activity through create, start and resume, so its views exist
            // before the plug-in is called.
            HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
            // The callback prints the same user name that BottleRequest later signs each request
            // with as usr.
            PluginRely.login(activity, success -> System.out.println("host: signed in " + PluginRely.getUserName()));
            DriftBottleConn conn = new DriftBottleConnImpl();
            // The fragment in the content container is what loadPage receives as the page.
            Fragment page = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
            Bundle book = new Bundle();
            book.putString("key_book_name", "海边的书");
            book.putString("key_chapter_name", "第一章");
            book.putBoolean("key_create_able", true);

            // Three page turns; only the third passes true, which the printout labels the
            // chapter's last page.
            for (int pageIndex = 1; pageIndex <= 3; pageIndex++) {
                Thread.sleep(1000); // the reader reads the page; turns within a second are one
                conn.loadPage(page, "1001", 1, pageIndex, pageIndex == 3, book);
                // Advances the main looper's clock by 2100 ms and runs the tasks due by then, so
                // work posted with a delay of up to that has run before the lookup.
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
                // The entrance counts as shown when any view in the window has that id.
                boolean shown = activity.getWindow().getDecorView().findViewById(R.id.bottle_display_view) != null;
                System.out.println("host: page " + pageIndex + (pageIndex == 3 ? " (last of the chapter)" : "")
                        + ", bottle entrance " + (shown ? "shown" : "not shown"));
            }

            PluginRely.startActivityOrFragment(activity, "plugin://pluginwebdiff_social/DriftBottleListFragment", book);
            // About one second of real time in 10 ms steps, idling after each, so work posted to
            // the main looper from other threads meanwhile gets run.
            for (int i = 0; i < 100; i++) {
                Thread.sleep(10);
                shadowOf(getMainLooper()).idle();
            }
            System.out.println("host: the list screen shows");
            printTexts(activity.findViewById(android.R.id.content));
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth-first and prints each visible TextView with text, indented two spaces;
     * an invisible or gone view hides its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Subclasses such as Button also match, and an empty TextView prints nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
