package com.torbedor.iReader.plugin_social.modules.driftbottle.display;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

public class BottleDialogs {

    /**
     * Shows view in a dialog, width and height in pixels (0 wraps the content). The dialog becomes
     * the view's tag, so that the view can close it.
     */
    public static Dialog showBottleContentDialog(Context context, View view, int width, int height, DialogInterface.OnDismissListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(view);
        // A 0 becomes WRAP_CONTENT on that axis, so width 600 with height 0 gives a dialog 600 px
        // wide and as tall as its content.
        dialog.getWindow().setLayout(width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width,
                height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
        dialog.setOnDismissListener(listener);
        // The view's own click handlers can read the dialog back from the tag and dismiss it.
        view.setTag(dialog);
        dialog.show();
        return dialog;
    }
}
