/*
 * Carries the fragment and the page type through the sign-in flow, so the manager can create the
 * bottle with the same values once sign-in is done.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.display;

import android.support.v4.app.Fragment;

import com.torbedor.iReader.plugin.PluginRely;

/**
 * Throws the bottle once the reader has signed in.
 */
class LoginCallback implements PluginRely.OnAfterLoginListener {
    final BottleDisplayManager manager;
    final Fragment fragment;
    final String pageType;

    LoginCallback(BottleDisplayManager manager, Fragment fragment, String pageType) {
        this.manager = manager;
        this.fragment = fragment;
        this.pageType = pageType;
    }

    @Override
    public void onAfterLogin() {
        // This goes through manager.createBottle again rather than opening the screen directly.
        manager.createBottle(fragment, pageType);
    }
}
