package com.torbedor.iReader.plugin_social.modules.driftbottle.display;

import android.content.Context;
import android.view.View;

/**
 * The reader taps the entrance: the bottle counts as picked, and one is fetched to show.
 */
class DisplayClickListener implements View.OnClickListener {
    final BottleDisplayManager manager;
    final Context context;

    DisplayClickListener(BottleDisplayManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Queued show and hide messages are cancelled first, so none of them runs after the tap.
        manager.cancelPendingMessages();
        // fragmentRef may be unset or cleared; dismissBottle then gets null.
        manager.dismissBottle(manager.fragmentRef == null ? null : manager.fragmentRef.get());
        // "read" is the page type for a fetch started from the reading page.
        manager.fetchBottleWithLogin(context, "read", null);
    }
}
