/*
 * Adapts a TextureView to SurfaceDisplay, handing a player a Surface built from the view's
 * SurfaceTexture. setCallBack stores the callback and sets callBackSet; initSurfaceView then makes
 * this view its own texture listener. Texture events create, resize and release surface and
 * forward to the callback cast to SurfaceProvider. Detaching from the window notifies the
 * provider's player directly, and sizing goes through the provider's onMeasure.
 */
package com.raldanor.bpl.surface;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.media.e;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import app.logging.Logger;

import display.DisplayCallBack;
import display.SurfaceDisplay;

import player.SurfaceProvider;
import player.VideoPlayer;

@TargetApi(14)
public class VideoTextureView extends TextureView implements SurfaceDisplay, TextureView.SurfaceTextureListener {

    public Surface surface;
    public DisplayCallBack callBack;
    /**
     * Set by setCallBack and cleared by release, but only onConfigurationChanged checks it; the
     * other events test callBack alone.
     */
    public boolean callBackSet;

    public int surfaceWidth;
    public int surfaceHeight;
    public String tag = "QT_VideoTextureView";

    public VideoTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoTextureView(Context context) {
        super(context);
    }

    @Override
    public void applyMeasuredSize(int width, int height) {
        setMeasuredDimension(width, height);
    }

    /**
     * Does nothing for this view; setFixedSize's layout request is the sizing path instead.
     */
    @Override
    public void applyFixedSize() {}

    @Override
    public void initSurfaceView() {
        if (callBack == null) return;
        Logger.d(tag, "initSurfaceView");
        setSurfaceTextureListener(this);
    }

    @Override
    public int getSurfaceHeight() {
        return surfaceHeight;
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        // Always null here; the render target is the surface field built in
        // onSurfaceTextureAvailable.
        return null;
    }

    @Override
    public int getSurfaceType() {
        return 1;
    }

    @Override
    public View getSurfaceView() {
        return this;
    }

    @Override
    public int getSurfaceWidth() {
        return surfaceWidth;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.d(tag, "onConfigurationChanged");
        if (callBackSet && callBack != null) {
            ((SurfaceProvider) callBack).onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.d(tag, "onDetachedFromWindow");
        if (callBack != null) {
            SurfaceProvider provider = (SurfaceProvider) callBack;
            Logger.i("QT_SurfaceProvider", "onSurfaceDetachedFromWindow");
            // Reads the provider's player field directly and skips the notice when no player is
            // attached.
            VideoPlayer player = provider.player;
            if (player != null) {
                player.onSurfaceDetachedFromWindow();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (callBack != null && ((SurfaceProvider) callBack).onMeasure(widthMeasureSpec, heightMeasureSpec)) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int w, int h) {
        Logger.d(tag, "onSurfaceTextureAvailable");
        if (callBack == null) return;
        // The Surface and its size are stored before the provider is told, so the provider can
        // read them from this view. It is notified of creation and then of a change. An exception
        // from either call is logged and not rethrown.
        surface = new Surface(surfaceTexture);
        surfaceWidth = w;
        surfaceHeight = h;
        try {
            ((SurfaceProvider) callBack).onSurfaceCreated();
            ((SurfaceProvider) callBack).onSurfaceChanged();
        } catch (Exception ex) {
            Logger.e(tag, e.a("available error=").append(ex.toString()).toString());
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Logger.d(tag, "onSurfaceTextureDestroyed");
        // Releases both the texture and the Surface wrapping it and clears the field, then
        // notifies the provider only if a callback is present.
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        if (surface != null) {
            surface.release();
        }
        surface = null;
        if (callBack != null) {
            ((SurfaceProvider) callBack).onSurfaceDestroyed();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int w, int h) {
        // Without a callback the size fields keep their last values.
        if (callBack == null) return;
        Logger.d(tag, "onSurfaceTextureSizeChanged width = " + w + " height = " + h);
        surfaceWidth = w;
        surfaceHeight = h;
        ((SurfaceProvider) callBack).onSurfaceChanged();
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {}

    @Override
    public void onVideoSizeChanged(int width, int height, int sarDen) {
        ((SurfaceProvider) callBack).getPlayerType();
    }

    @Override
    public void release() {
        // Any exception from releasing is printed, and the field is cleared in every case, so a
        // second release skips this block.
        if (surface != null) {
            try {
                surface.release();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                surface = null;
            }
        }
        callBackSet = false;
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        // Backgrounds reach TextureView only below API level 24 and only when non-null; otherwise
        // the call is ignored.
        if (Build.VERSION.SDK_INT < 24 && drawable != null) {
            super.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void setCallBack(DisplayCallBack createCallBack) {
        this.callBack = createCallBack;
        callBackSet = true;
    }

    @Override
    public void setFixedSize(int surfaceWidth, int surfaceHeight) {
        Logger.i(tag, "setFixedSize");
        // The arguments are unused: requesting layout makes onMeasure run again, where the
        // provider decides the size.
        requestLayout();
    }

    public void setSurfaceHeight(int surfaceHeight) {
        this.surfaceHeight = surfaceHeight;
    }

    public void setSurfaceWidth(int surfaceWidth) {
        this.surfaceWidth = surfaceWidth;
    }
}
