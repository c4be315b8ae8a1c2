package com.raldanor.musicplayer.ui.widget;

import android.view.SurfaceView;

public final class VisualizerViewViewModelKt$createSurfaceView$1 extends SurfaceView {
    protected VisualizerViewViewModelKt$createSurfaceView$1() {
        super(null);
    }

    @Override
    public final void onAttachedToWindow() {
        if (getParent() != null) {
            super.onAttachedToWindow();
        }
    }
}
