// Stand-in for the reader host app's title bar (the host is not part of this project).
package com.torbedor.iReader.ui.view.widget.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toolbar;

public class TitleBar extends Toolbar {

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The host pads the bar under the status bar when immersive; this stand-in has no status bar.
     */
    public void setImmersive(boolean immersive) {
    }

    public void enableDrawStatusCover(boolean enable) {
    }

    public void onThemeChanged(boolean force) {
    }
}
