/*
 * Clicks each button of the data test screen against the local server and reads each result from
 * the newest toast. Before the screen opens, another user throws one bottle, so tester has one to
 * count and fetch. Each call's JSON or error text is matched. The status update is also checked on
 * the server's privacy endpoint. A last click, made with the server down and the drift-bottle
 * preferences cleared, must still raise a toast.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle;

import com.torbedor.iReader.plugin.HostActivity;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin_social.R;
import com.torbedor.iReader.plugin_social.data.DataProvider;
import com.torbedor.iReader.plugin_social.data.ServerTestBase;
import com.torbedor.iReader.plugin_social.util.SocialPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertTrue;

public class DataTestCasesFragmentTest extends ServerTestBase {

    /**
     * Returns the text of the newest toast after the click. If the click raises no new toast
     * within 10 s, the wait fails the test.
     */
    private String click(HostActivity activity, int id) throws InterruptedException {
        int shown = ShadowToast.shownToastCount();
        activity.findViewById(id).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachButtonShowsItsCallsResultOrError() throws Exception {
        login("other");
        DataProvider.provideBottleSource().createBottle("海上来信", "1", "书", "第一章", "airing", "read").blockingFirst();
        login("tester");
        HostActivity activity = open("DataTestCasesFragment", null);

        assertTrue(click(activity, R.id.permission).contains("\"pickCountNotRead\":1"));
        assertTrue(click(activity, R.id.createBottle).contains("\"code\":0"));
        assertTrue(click(activity, R.id.fetchBottle).contains("海上来信"));
        assertTrue(click(activity, R.id.featureStatus).equals("true"));
        assertTrue(click(activity, R.id.updateStatus).equals("true"));
        // Reads tester's privacy record from the server over plain HTTP, so the status change is
        // seen on the server and not only on screen. The \A delimiter returns the whole body as
        // one token.
        try (InputStream in = new URL(PluginRely.URL_BASE_PHP + "zyuc/api/homepage/home/privacy?usr=tester").openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("closed"));
        }
        assertTrue(click(activity, R.id.deleteBottle).equals("不是你的漂流瓶"));
        assertTrue(click(activity, R.id.fetchBottleList).contains("海上来信"));
        assertTrue(click(activity, R.id.fetchMyBottleList).contains("test,test --by tester"));
        assertTrue(click(activity, R.id.replyBottle).equals("参数错误"));
        assertTrue(click(activity, R.id.fetchBottleDetail).equals("参数错误"));
        assertTrue(click(activity, R.id.setUserTag).equals("setUserTag: ok"));
        assertTrue(click(activity, R.id.clearBottle).contains("\"code\":0"));

        SocialPrefs.getDriftBottle().edit().clear().commit();
        server.stop();
        click(activity, R.id.updateStatus);
    }
}
