/*
 * Checks the settings screen opened in a HostActivity. The switch shows and stores the
 * reading-page notice setting. Clear-all deletes the user's bottles only after the positive
 * answer. Help opens the help URL with the plug-in info through a view intent, and the title bar's
 * back button pops the screen.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Switch;

import com.torbedor.iReader.plugin.HostActivity;
import com.torbedor.iReader.plugin_social.R;
import com.torbedor.iReader.plugin_social.SocialConstants;
import com.torbedor.iReader.plugin_social.data.DataProvider;
import com.torbedor.iReader.plugin_social.data.ServerTestBase;
import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.BottleSource;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsFragmentTest extends ServerTestBase {

    private final BottleSource bottles = DataProvider.provideBottleSource();

    @Test
    public void switchShowsAndStoresTheReadPageSetting() {
        DataProvider.provideFeatureSource().setReadPageNotifyEnable(false);
        Switch browse = open("SettingsFragment", null).findViewById(R.id.browse_receive_switch);
        assertFalse(browse.isChecked());

        // One click flips the switch and must store the setting at once, with no looper idle
        // before the check.
        browse.performClick();

        assertTrue(DataProvider.provideFeatureSource().getReadPageNotifyEnable());
    }

    @Test
    public void clearAllAsksFirst() throws InterruptedException {
        login("reader");
        value(bottles.createBottle("瓶中信", "1", "书", "第一章", "airing", "read"));
        HostActivity activity = open("SettingsFragment", null);

        activity.findViewById(R.id.clear_all).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative answer leaves the one thrown bottle in place.
        assertEquals(1, value(bottles.fetchBottleList(true, 1, 10)).data.mBottles.size());

        activity.findViewById(R.id.clear_all).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Any toast ends the wait. After the clear, the server reports mBottles as null rather
        // than as an empty list.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(value(bottles.fetchBottleList(true, 1, 10)).data.mBottles);
    }

    @Test
    public void helpOpensTheHelpPageWithThePluginInfo() {
        HostActivity activity = open("SettingsFragment", null);

        activity.findViewById(R.id.tvHelpAndReply).performClick();

        // A non-plugin URL goes through the view intent in PluginRely.startActivityOrFragment,
        // which Robolectric records as the next started activity.
        assertEquals(SocialConstants.HELP_URL + "?&pluginVersion=8&pluginName=pluginwebdiff_social",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backLeavesTheScreen() {
        HostActivity activity = open("SettingsFragment", null);
        ViewGroup titleBar = activity.findViewById(R.id.title_bar);

        // The back button is found by its type: each ImageButton in the title bar is clicked.
        for (int i = 0; i < titleBar.getChildCount(); i++) {
            if (titleBar.getChildAt(i) instanceof ImageButton) {
                titleBar.getChildAt(i).performClick();
            }
        }
        shadowOf(getMainLooper()).idle();

        // Opening the screen added one back stack entry, and back must pop it.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}
