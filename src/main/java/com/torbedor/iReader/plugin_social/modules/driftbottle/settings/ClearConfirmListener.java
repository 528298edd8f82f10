/*
 * Sends the clear request through the fragment's bottle source when the dialog's positive button
 * is tapped, and shows a toast with the result.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.settings;

import android.content.DialogInterface;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin_social.network.NetResponse;

import io.reactivex.functions.Consumer;

/**
 * 清空漂流瓶确认框: only the confirm button clears the user's bottles.
 */
class ClearConfirmListener implements DialogInterface.OnClickListener {

    private final SettingsFragment fragment;

    ClearConfirmListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which != DialogInterface.BUTTON_POSITIVE) {
            return;
        }
        // The subscription goes into the fragment's mDisposables together with its other requests.
        // Every emitted response, whatever its code, leads to the success toast; an error shows
        // the throwable's message.
        fragment.mDisposables.add(fragment.mBottleSource.clearBottle().subscribe(new Consumer<NetResponse<Object>>() {
            @Override
            public void accept(NetResponse<Object> response) {
                PluginRely.showToast("已清空");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                PluginRely.showToast(throwable.getMessage());
            }
        }));
    }
}
