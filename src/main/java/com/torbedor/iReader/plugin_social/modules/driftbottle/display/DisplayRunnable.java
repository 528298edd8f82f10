package com.torbedor.iReader.plugin_social.modules.driftbottle.display;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

/**
 * Takes the entrance off the page it was shown on and stops its animation.
 */
class DisplayRunnable implements Runnable {
    final BottleDisplayManager manager;
    final Fragment fragment;

    DisplayRunnable(BottleDisplayManager manager, Fragment fragment) {
        this.manager = manager;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The view is removed only while it has a parent; a null or detached view goes straight to
        // stopping the animation.
        if (manager.displayView != null && manager.displayView.getParent() != null) {
            ((ViewGroup) manager.displayView.getParent()).removeView(manager.displayView);
        }
        // The animation is stopped even when no view was on a page.
        manager.stopFrameAnim();
    }
}
