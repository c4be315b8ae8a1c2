/*
 * Bridges a TextureView's SurfaceTexture lifecycle to a callback that is cast to
 * QtSurfaceProvider. reset installs this view as its own texture listener. When a texture becomes
 * available, it is wrapped in a Surface kept in a public field, because getSurfaceHolder always
 * returns null here. Size updates are stored and then forwarded to the provider. hasCallBack is
 * set by setCallBack and cleared by release, and it gates only configuration forwarding; the
 * texture callbacks and measuring test callBack directly. setCallBack must come before reset, or
 * no listener is installed.
 */
package com.raldanor.lr.surface;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import app.logging.Logger;
import app.surface.SurfaceCallback;
import app.surface.SurfaceHost;
import app.surfaceprovider.QtSurfaceProvider;

@TargetApi(14)
public class VideoTextureView extends TextureView implements SurfaceHost, TextureView.SurfaceTextureListener {

    /**
     * This is non-null only between onSurfaceTextureAvailable and either onSurfaceTextureDestroyed
     * or release. It is the one way consumers reach the output, since there is no holder.
     */
    public Surface surface;

    public int surfaceHeight;

    public int surfaceWidth;

    /**
     * release clears this flag but not callBack, so after release the configuration changes stop
     * reaching the provider while texture events and onMeasure still do.
     */
    public boolean hasCallBack;

    public SurfaceCallback callBack;

    public final String tag = "QT_VideoTextureView";

    public void setSurfaceHeight(int surfaceHeight) {
        this.surfaceHeight = surfaceHeight;
    }

    public void setSurfaceWidth(int surfaceWidth) {
        this.surfaceWidth = surfaceWidth;
    }

    public VideoTextureView(Context context) {
        super(context);
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void reset() {
        if (callBack == null) {
            return;
        }
        Logger.logInfo(tag, "initSurfaceView");
        // Without this call none of the onSurfaceTexture methods fire, and surface stays null.
        setSurfaceTextureListener(this);
    }

    @Override
    public void attach() {
        ((QtSurfaceProvider) callBack).getPlayerState();
    }


    @Override
    public void detach() {

    }

    @Override
    public void release() {
        // The finally block clears the reference even if release throws, so a second call will not
        // try again.
        if (surface != null) {
            try {
                surface.release();
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                surface = null;
            }
        }
        hasCallBack = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.logInfo(tag, "onConfigurationChanged");
        if (hasCallBack && callBack != null) {
            ((QtSurfaceProvider) callBack).onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.logInfo(tag, "onDetachedFromWindow");
        // This only logs; provider.listener is checked only to decide whether the second message
        // is written.
        if (callBack != null) {
            QtSurfaceProvider provider = (QtSurfaceProvider) callBack;
            Logger.logDebug("QT_SurfaceProvider", "onSurfaceDetachedFromWindow");
            if (provider.listener != null) {
                Logger.logInfo("QT_NativeMediaPlayer", "onSurfaceDetachedFromWindow");
            }
        }
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return null;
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
    public int getSurfaceHeight() {
        return surfaceHeight;
    }

    @Override
    public void setSurfaceSize(int width, int height) {
        // The width and height arguments are ignored. The new size comes from the next layout
        // pass, which the provider may take over in onMeasure.
        Logger.logDebug(tag, "setFixedSize");
        requestLayout();
    }

    @Override
    public void setCallBack(SurfaceCallback callBack) {
        this.callBack = callBack;
        hasCallBack = true;
    }

    @Override
    public int getSurfaceType() {
        return 1;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // As with the surface view, returning true from the provider means it has set the measured
        // dimension itself, for example through setVideoSize.
        if (callBack == null || !((QtSurfaceProvider) callBack).onMeasure(widthMeasureSpec, heightMeasureSpec)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setVideoSize(int width, int height) {
        setMeasuredDimension(width, height);
    }

    @Override
    public void setBackgroundDrawable(Drawable l) {
        // TextureView rejects a non-null background from API 24 on, so from then on every drawable
        // is dropped; below that, only non-null drawables are passed to the superclass.
        if (Build.VERSION.SDK_INT < 24 && l != null)
            super.setBackgroundDrawable(l);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Logger.logInfo(tag, "onSurfaceTextureAvailable");
        if (callBack == null) {
            return;
        }
        // The size is stored before the provider is notified, so getSurfaceWidth and
        // getSurfaceHeight already hold the new values during onSurfaceCreated.
        surface = new Surface(surfaceTexture);
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        // Created and then changed are both sent here so the provider learns the initial size. Any
        // exception they throw is logged rather than propagated, and surface stays set.
        try {
            ((QtSurfaceProvider) callBack).onSurfaceCreated();
            ((QtSurfaceProvider) callBack).onSurfaceChanged();
        } catch (Exception e) {
            Logger.logError(tag, "available error=" + e.toString());
        }

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        if (callBack == null) {
            return;
        }
        Logger.logInfo(tag, "onSurfaceTextureSizeChanged width = " + width + " height = " + height);
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        ((QtSurfaceProvider) callBack).onSurfaceChanged();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Logger.logInfo(tag, "onSurfaceTextureDestroyed");
        // Both the texture and the Surface are released, and the surface field is cleared, before
        // the provider hears of it, so the provider sees a null surface. This step runs even when
        // callBack is null.
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        if (surface != null) {
            surface.release();
        }
        surface = null;
        if (callBack != null) {
            ((QtSurfaceProvider) callBack).onSurfaceDestroyed();
        }
        // Returning true tells TextureView that nothing more will be rendered into this texture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }
}
