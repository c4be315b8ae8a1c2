/*
 * Bridges a SurfaceView's surface lifecycle to a callback that is always cast to
 * QtSurfaceProvider. reset registers the inner HolderCallback on the view's holder and picks
 * buffer settings from the provider's player state. That callback then records the live holder and
 * the latest size before telling the provider. release drops the callback, after which every
 * event, measure and configuration change falls back to default behaviour or is ignored.
 * setCallBack must come before reset, because reset does nothing while callBack is null.
 */
package com.raldanor.lr.surface;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import app.logging.Logger;
import app.surface.SurfaceCallback;
import app.surface.SurfaceHost;
import app.surfaceprovider.QtSurfaceProvider;

public class VideoSurfaceView extends SurfaceView implements SurfaceHost {

    public final String tag = "QT_VideoSurfaceView";
    /**
     * Every forwarding call casts this to QtSurfaceProvider, so it must be one. While it is null,
     * before setCallBack or after release, the holder events and reset return at once.
     */
    public SurfaceCallback callBack;

    public void setSurfaceHeight(int surfaceHeight) {
        this.surfaceHeight = surfaceHeight;
    }

    public int surfaceHeight;

    public void setSurfaceWidth(int surfaceWidth) {
        this.surfaceWidth = surfaceWidth;
    }

    /**
     * The width and height are written only from surfaceChanged, so both stay 0 until the first
     * change arrives; detach derives its fixed size from them.
     */
    public int surfaceWidth;
    /**
     * Each method returns early once callBack is null. Otherwise it stores the holder or size
     * first, so the provider can read them back through the getters when it is notified.
     */
    public class HolderCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (callBack == null) {
                return;
            }
            Logger.logInfo(tag, "surfaceCreated");
            surfaceHolder = holder;
            holder.addCallback(surfaceCallback);
            ((QtSurfaceProvider) callBack).onSurfaceCreated();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (callBack == null) {
                return;
            }
            Logger.logInfo(tag, "surfaceChanged w = " + width + " h = " + height);
            setSurfaceWidth(width);
            setSurfaceHeight(height);
            ((QtSurfaceProvider) callBack).onSurfaceChanged();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (callBack == null) {
                return;
            }
            Logger.logInfo(tag, "surfaceDestroyed");
            surfaceHolder = null;
            ((QtSurfaceProvider) callBack).onSurfaceDestroyed();
        }
    }

    public final HolderCallback surfaceCallback;

    /**
     * This is set in surfaceCreated and cleared in surfaceDestroyed, so getSurfaceHolder returns
     * null whenever there is no live surface.
     */
    public SurfaceHolder surfaceHolder;

    public VideoSurfaceView(Context context) {
        super(context);
        surfaceHolder = null;
        surfaceCallback = new HolderCallback();
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceHolder = null;
        surfaceCallback = new HolderCallback();
    }

    public VideoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceHolder = null;
        surfaceCallback = new HolderCallback();
    }

    @Override
    public void reset() {
        if (callBack == null) {
            return;
        }
        Logger.logInfo(tag, "initSurfaceView");
        // Registration happens only here, so holder events are seen only if a callback was set
        // before reset ran.
        getHolder().addCallback(surfaceCallback);
        QtSurfaceProvider provider = (QtSurfaceProvider) callBack;
        // For player states 1003, 1004 and 1008 the holder uses RGBA_8888 with a normal surface
        // type; every other state uses push buffers and leaves the format unchanged.
        if (provider.getPlayerState() == 1003 || provider.getPlayerState() == 1004 || provider.getPlayerState() == 1008) {
            getHolder().setFormat(PixelFormat.RGBA_8888);
            getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        } else {
            getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public void attach() {

    }


    /**
     * For example, a recorded size of 1920x1080 gives a fixed size of 1919x1079, while a width or
     * height of 0 or less stays 0.
     */
    @Override
    public void detach() {
        // shrink the fixed size by one pixel in each direction
        getHolder().setFixedSize(surfaceWidth > 0 ? surfaceWidth - 1 : 0, surfaceHeight > 0 ? surfaceHeight - 1 : 0);
    }

    @Override
    public void release() {
        // The holder callback stays registered, but every event now hits the null check and is
        // dropped.
        callBack = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.logInfo(tag, "onConfigurationChanged");
        if (callBack != null) {
            ((QtSurfaceProvider) callBack).onConfigurationChanged(newConfig);
        }
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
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
        getHolder().setFixedSize(width, height);
    }

    @Override
    public void setCallBack(SurfaceCallback callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getSurfaceType() {
        // This returns 0, where VideoTextureView returns 1.
        return 0;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the provider returns true, the default measure is skipped. The provider must then
        // have set the dimension itself, for example through setVideoSize, because Android
        // requires onMeasure to set a measured dimension.
        if (callBack == null || !((QtSurfaceProvider) callBack).onMeasure(widthMeasureSpec, heightMeasureSpec)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setVideoSize(int width, int height) {
        // This sets the measured size directly and is only meaningful while a measure pass is
        // running.
        setMeasuredDimension(width, height);
    }
}
