/*
 * Turns a title-bar back tap into a back press on the fragment's activity; while the fragment has
 * no activity, the tap is ignored.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.settings;

import android.view.View;

/**
 * 标题栏返回
 */
class BackClickListener implements View.OnClickListener {

    private final SettingsFragment fragment;

    BackClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }
}
