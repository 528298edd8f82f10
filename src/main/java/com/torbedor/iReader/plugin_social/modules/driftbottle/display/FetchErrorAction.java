/*
 * Error handler for a permission request made from the reading page. It toasts the error message,
 * but only while the fragment it was created with is still attached.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.display;

import android.support.v4.app.Fragment;

import com.torbedor.iReader.plugin.PluginRely;

import io.reactivex.functions.Consumer;

class FetchErrorAction implements Consumer<Throwable> {
    final BottleDisplayManager manager;
    final Fragment fragment;

    FetchErrorAction(BottleDisplayManager manager, Fragment fragment) {
        this.manager = manager;
        this.fragment = fragment;
    }

    @Override
    public void accept(Throwable throwable) {
        // If the fragment has gone by the time the error arrives, nothing is shown.
        if (manager.isViewAttached(fragment)) {
            PluginRely.showToast(throwable.getMessage());
        }
    }
}
