package com.torbedor.iReader.plugin_social.modules.driftbottle.display;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 330000 shows the entrance; 330001 takes it off the page. The bottle stays counted as shown
 * until the page turns.
 */
class DisplayHandler extends Handler {
    final BottleDisplayManager manager;

    /**
     * Messages run on the thread of the given looper.
     */
    DisplayHandler(BottleDisplayManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message codes other than these two are ignored.
        if (msg.what == 330000) {
            manager.showBottleOnReadPage();
        } else if (msg.what == 330001) {
            // The hide runs inline on the handler's thread, with a null fragment if the reference
            // is gone.
            new DisplayRunnable(manager, manager.fragmentRef == null ? null : manager.fragmentRef.get()).run();
        }
    }
}
