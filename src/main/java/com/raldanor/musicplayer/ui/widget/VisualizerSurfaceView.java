/*
 * A SurfaceView that passes the window-attach callback on to SurfaceView only while it has a
 * parent view.
 */
package com.raldanor.musicplayer.ui.widget;

import android.view.SurfaceView;

public final class VisualizerSurfaceView extends SurfaceView {
    protected VisualizerSurfaceView() {
        super(null);
    }

    @Override
    public final void onAttachedToWindow() {
        if (getParent() != null) {
            super.onAttachedToWindow();
        }
    }
}
