package com.torbedor.iReader.plugin_social.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.torbedor.iReader.app.APP;

public class SocialPrefs {

    /**
     * The plug-in's own preferences, looked up on each call.
     */
    public static SharedPreferences getDriftBottle() {
        // Private to the app. Android hands back the same instance for the same name, so repeated
        // lookups are cheap.
        return APP.getAppContext().getSharedPreferences("plugin_social_drift_bottle", Context.MODE_PRIVATE);
    }
}
