/*
 * Keeps the context, page type and bottle listener across sign-in, so that a successful sign-in
 * continues into manager.showBottleContent with the same values.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.display;

import android.content.Context;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin_social.modules.driftbottle.view.DriftBottleView.BottleListener;

/**
 * Shows a bottle once the sign-in has succeeded.
 */
class LoginResultCallback implements PluginRely.OnLoginListener {
    final BottleDisplayManager manager;
    final Context context;
    final String pageType;
    final BottleListener listener;

    LoginResultCallback(BottleDisplayManager manager, Context context, String pageType, BottleListener listener) {
        this.manager = manager;
        this.context = context;
        this.pageType = pageType;
        this.listener = listener;
    }

    @Override
    public void onLoginResult(boolean success) {
        // A failed sign-in does nothing, so no bottle is shown and no message appears.
        if (success) {
            manager.showBottleContent(context, pageType, listener);
        }
    }
}
