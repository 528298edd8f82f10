package com.torbedor.iReader.plugin_social.modules.driftbottle.wedget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The list footer's loading indicator; like any ProgressBar it stops animating while hidden.
 */
public class BallProgressBar extends ProgressBar {

    public BallProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only switches to indeterminate mode; the spinning shows while the bar is visible.
     */
    public void startBallAnimation() {
        setIndeterminate(true);
    }
}
