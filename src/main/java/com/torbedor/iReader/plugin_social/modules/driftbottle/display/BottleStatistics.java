package com.torbedor.iReader.plugin_social.modules.driftbottle.display;

import com.torbedor.iReader.tools.LOG;

/**
 * 漂流瓶打点: the events go to the log, as there is no analytics service here.
 */
public class BottleStatistics {

    private static final String TAG = "BottleStatistics";

    /**
     * Null ids or names are logged as "null" by string concatenation.
     */
    public static void bottleEntranceExposureEvent(String bookId, String bookName) {
        LOG.I(TAG, "bottle entrance shown; bookId = " + bookId + "; bookName = " + bookName);
    }

    /**
     * Same format as the entrance event, so both can be read from one log tag.
     */
    public static void moreDialogBottleEvent(String bookId, String bookName) {
        LOG.I(TAG, "bottle list opened; bookId = " + bookId + "; bookName = " + bookName);
    }
}
