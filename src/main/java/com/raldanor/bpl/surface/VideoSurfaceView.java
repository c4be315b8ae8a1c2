/*
 * Adapts a SurfaceView to SurfaceDisplay. setCallBack must come first; initSurfaceView then
 * registers surfaceCallback and chooses the holder format from the player type. Holder events
 * store the holder and size in the public fields and forward to the callback cast to
 * SurfaceProvider. Measuring and configuration changes go to that provider first. release only
 * drops the callback, after which init and every holder event return early.
 */
package com.raldanor.bpl.surface;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import app.logging.Logger;

import display.DisplayCallBack;
import display.SurfaceDisplay;

import player.SurfaceProvider;

public class VideoSurfaceView extends SurfaceView implements SurfaceDisplay {
    /**
     * Must be a SurfaceProvider at runtime, since every use casts it to that type; any other
     * DisplayCallBack makes those casts throw ClassCastException.
     */
    public DisplayCallBack callBack;
    public SurfaceHolder surfaceHolder;
    public int surfaceWidth;
    public int surfaceHeight;
    public String tag = "QT_VideoSurfaceView";

    public VideoSurfaceView(Context context) {
        super(context);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void applyMeasuredSize(int width, int height) {
        setMeasuredDimension(width, height);
    }

    @Override
    public void applyFixedSize() {
        // Fixes the buffer one pixel smaller in each dimension than the size last stored by
        // surfaceChanged, and uses 0 for sizes that are not positive; for example 1920x1080
        // becomes 1919x1079.
        getHolder().setFixedSize(surfaceWidth > 0 ? surfaceWidth - 1 : 0, surfaceHeight > 0 ? surfaceHeight - 1 : 0);
    }

    @Override
    public void initSurfaceView() {
        // With no callback no holder listener is registered, so setCallBack must run before this
        // or surface events never reach a provider.
        if (callBack == null) return;
        Logger.d(tag, "initSurfaceView");
        getHolder().addCallback(surfaceCallback);
        SurfaceProvider provider = (SurfaceProvider) callBack;
        // Player types 1003, 1004 and 1008 get an RGBA_8888 normal surface; every other type gets
        // a push-buffers surface.
        if (provider.getPlayerType() == 1003 || provider.getPlayerType() == 1004 || provider.getPlayerType() == 1008){
            getHolder().setFormat(PixelFormat.RGBA_8888);
            getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        }else{
            getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public int getSurfaceHeight() {
        return surfaceHeight;
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    @Override
    public int getSurfaceType() {
        // Returns 0 here, while VideoTextureView returns 1, so callers can tell the two displays
        // apart.
        return 0;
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
        if (callBack != null) {
            ((SurfaceProvider) callBack).onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the provider's onMeasure returns true, the default measurement is skipped, so the
        // provider must have set the measured size itself, for example through applyMeasuredSize.
        if (callBack != null && ((SurfaceProvider) callBack).onMeasure(widthMeasureSpec, heightMeasureSpec)) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int sarDen) {
    }

    @Override
    public void release() {
        callBack = null;
    }

    @Override
    public void setCallBack(DisplayCallBack createCallBack) {
        this.callBack = createCallBack;
    }

    @Override
    public void setFixedSize(int surfaceWidth, int surfaceHeight) {
        getHolder().setFixedSize(surfaceWidth, surfaceHeight);
    }

    public void setSurfaceHeight(int surfaceHeight) {
        this.surfaceHeight = surfaceHeight;
    }

    public void setSurfaceWidth(int surfaceWidth) {
        this.surfaceWidth = surfaceWidth;
    }

    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (callBack == null) return;
            Logger.d(tag, "surfaceChanged w = " + width + " h = " + height);
            // Keeps the screen on and stores the new size, which applyFixedSize and the getters
            // read, before the provider is notified.
            holder.setKeepScreenOn(true);
            surfaceWidth = width;
            surfaceHeight = height;
            ((SurfaceProvider) callBack).onSurfaceChanged();
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (callBack == null) return;
            Logger.d(tag, "surfaceCreated");
            // Kept so getSurfaceHolder can return it until surfaceDestroyed sets it back to null.
            surfaceHolder = holder;
            holder.addCallback(surfaceCallback);
            ((SurfaceProvider) callBack).onSurfaceCreated();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (callBack == null) return;
            Logger.d(tag, "surfaceDestroyed");
            surfaceHolder = null;
            ((SurfaceProvider) callBack).onSurfaceDestroyed();
        }
    };
}
