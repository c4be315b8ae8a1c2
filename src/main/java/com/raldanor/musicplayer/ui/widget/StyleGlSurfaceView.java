/*
 * GLSurfaceView subclass whose only constructor is protected and passes a null context.
 */
package com.raldanor.musicplayer.ui.widget;

import android.opengl.GLSurfaceView;

public final class StyleGlSurfaceView extends GLSurfaceView {
    protected StyleGlSurfaceView() {
        super(null);
    }
}
