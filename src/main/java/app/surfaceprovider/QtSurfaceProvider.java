/*
 * Sizes and lays out the video surface of a native player and relays surface lifecycle events to
 * that player. The container is treated as a SurfaceHost whose surface view sits in a FrameLayout.
 * The listener is treated as a NativeMediaPlayer that supplies the video size and player state.
 * onMeasure and setLayoutMode both choose a size from layoutMode, and measureVideo gives the
 * aspect-fit fallback. Sizes from measuring go through setSurfaceSize, which writes centred layout
 * params and reapplies the stored scale.
 */
package app.surfaceprovider;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.PlaybackHolder;
import controllerutil.ControllerLookup;
import app.log.DisplayUtils;
import app.log.Logger2;
import app.player.engine.PlayerListener;
import app.player.engine.PlayerState;
import app.player3.MediaPlayer2;
import app.surface.SurfaceCallback;
import app.surface.SurfaceHost;

import com.raldanor.lr.MediaPlayerCore;
import com.raldanor.lr.surface.VideoTextureView;

import player.NativeMediaPlayer;
import player.PlayerStartTask;

public final class QtSurfaceProvider implements SurfaceCallback {
    /**
     * Stored as the application context, so the caller's Activity is not held. It supplies screen
     * size and display density.
     */
    public Context context;
    public View container;
    /**
     * Mode 1 by default. 0 keeps the video size, 2 fits the width, 3 stretches to fill, and 4 to 6
     * use fixed 16:9, 4:3 and 2:1 ratios. 7 covers the area at the video ratio, and any other
     * value aspect-fits.
     */
    public int layoutMode;
    public VideoPlayerApi listener;
    /**
     * Gate for onMeasure and setLayoutMode; while it is false, both return without sizing
     * anything.
     */
    public boolean ready;
    /**
     * Applied to both axes of the surface view, and reapplied after every setSurfaceSize.
     */
    public float scale;
    /**
     * Screen size in pixels from the last configuration change on API 26 and later. It stays 0
     * until then, which turns off the picture-in-picture override in setLayoutMode.
     */
    public int screenHeightPx;
    public int screenWidthPx;

    public QtSurfaceProvider(Context context) {
        this.container = null;
        this.layoutMode = 1;
        this.scale = 1.0F;
        this.context = context.getApplicationContext();
    }

    /**
     * Returns -1 when no player is attached; otherwise the listener must be a NativeMediaPlayer,
     * or the cast fails.
     */
    public final int getPlayerState() {
        VideoPlayerApi videoPlayerApi = this.listener;
        return videoPlayerApi != null ? ((NativeMediaPlayer) videoPlayerApi).getPlayerMode() : -1;
    }

    /**
     * Aspect-fits the video into the measure specs and applies the result. It returns false
     * without sizing when the player or container is missing. When either video side is 0, the
     * View.getDefaultSize result is kept unchanged.
     */
    public final boolean measureVideo(int widthMeasureSpec, int heightMeasureSpec) {
        VideoPlayerApi videoPlayerApi = this.listener;
        if (videoPlayerApi != null && this.container != null) {
            int videoWidth = ((NativeMediaPlayer) videoPlayerApi).getVideoWidth();
            int videoHeight = ((NativeMediaPlayer) this.listener).getVideoHeight();
            this.refreshTexture();
            int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
            int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
            if (videoWidth > 0 && videoHeight > 0) {
                int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
                width = View.MeasureSpec.getSize(widthMeasureSpec);
                int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
                height = View.MeasureSpec.getSize(heightMeasureSpec);
                this.refreshTexture();
                // Comparing cross products avoids float division. Example: both specs EXACTLY at
                // 1080x1920 with a 1920x1080 video give 3,686,400 against 1,166,400. So height
                // becomes 1,166,400 / 1920 = 607 and width stays 1080.
                if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
                    // 宽高都固定时按视频比例收缩其中一边
                    int scaledWidth = videoWidth * height;
                    int scaledHeight = width * videoHeight;
                    if (scaledWidth < scaledHeight) {
                        width = scaledWidth / videoHeight;
                    } else if (scaledWidth > scaledHeight) {
                        height = scaledHeight / videoWidth;
                    }
                } else if (widthMode == View.MeasureSpec.EXACTLY) {
                    // Height follows the width at the video ratio, unless an AT_MOST height limit
                    // is smaller; then the limit stands.
                    int fitHeight = videoHeight * width / videoWidth;
                    if (heightMode != View.MeasureSpec.AT_MOST || fitHeight <= height) {
                        height = fitHeight;
                    }
                } else if (heightMode == View.MeasureSpec.EXACTLY) {
                    int fitWidth = videoWidth * height / videoHeight;
                    if (widthMode != View.MeasureSpec.AT_MOST || fitWidth <= width) {
                        width = fitWidth;
                    }
                } else {
                    // When neither side is exact, start from the video size and shrink the width
                    // to fit an AT_MOST height limit. If an AT_MOST width limit is still exceeded,
                    // keep that width and derive the height from it.
                    int fitWidth;
                    if (heightMode == View.MeasureSpec.AT_MOST && videoHeight > height) {
                        fitWidth = height * videoWidth / videoHeight;
                    } else {
                        fitWidth = videoWidth;
                        height = videoHeight;
                    }
                    if (widthMode == View.MeasureSpec.AT_MOST && fitWidth > width) {
                        height = videoHeight * width / videoWidth;
                    } else {
                        width = fitWidth;
                    }
                }
            }

            this.setSurfaceSize(width, height);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Acts only when the surface view is a VideoTextureView with a registered callback. That
     * callback must be a QtSurfaceProvider, whose player state it queries.
     */
    public final void refreshTexture() {
        if (this.container == null) {
            return;
        }

        View surfaceView = ((SurfaceHost) this.container).getSurfaceView();
        if (surfaceView instanceof VideoTextureView) {
            VideoTextureView surface = (VideoTextureView) surfaceView;
            if (surface.hasCallBack) {
                SurfaceCallback surfaceCallback = surface.callBack;
                if (surfaceCallback != null) {
                    ((QtSurfaceProvider) surfaceCallback).getPlayerState();
                }

            }
        }
    }

    /**
     * The scale is stored even when there is no surface view yet, so setSurfaceSize can reapply it
     * later.
     */
    public final void setScale(float scale) {
        this.scale = scale;
        View view;
        if (this.container != null) {
            view = ((SurfaceHost) this.container).getSurfaceView();
        } else {
            view = null;
        }

        if (view != null) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }

    }

    /**
     * Gives the host the new size, then writes it into the view's layout params, which must be
     * FrameLayout.LayoutParams; 17 is Gravity.CENTER. Scale is reapplied last so the resized view
     * keeps it. Does nothing without a container or surface view.
     */
    public final void setSurfaceSize(int i, int i2) {
        if (this.container == null) {
            return;
        }

        View view = ((SurfaceHost) this.container).getSurfaceView();
        if (view == null) {
            return;
        }

        ((SurfaceHost) this.container).setVideoSize(i, i2);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.height = i2;
        params.width = i;
        params.gravity = 17;
        view.setLayoutParams(params);
        this.setScale(this.scale);
    }

    /**
     * On API 26 and later, converts the new screen size from dp to pixels with rounding: 360 dp at
     * density 3.0 gives (int) 1080.5 = 1080. With a player attached, it notifies the controller
     * and reapplies the current layout mode. The player's host must be a MediaPlayerCore.
     */
    public final void onConfigurationChanged(Configuration newConfig) {
        Logger2.logDebug("QT_SurfaceProvider", "onConfigurationChanged");
        if (Build.VERSION.SDK_INT >= 26 && this.context != null) {
            this.screenWidthPx = (int) (newConfig.screenWidthDp * this.context.getResources().getDisplayMetrics().density + 0.5F);
            this.screenHeightPx = (int) (newConfig.screenHeightDp * this.context.getResources().getDisplayMetrics().density + 0.5F);
        }

        if (this.listener != null) {
            PlaybackHolder state = ((MediaPlayerCore) ((NativeMediaPlayer) this.listener).playerHost).controller;
            if (state != null) {
                ControllerLookup.notifyConfigurationChanged(state.listener);
            }

            this.setLayoutMode(this.layoutMode);
        }

    }

    /**
     * Picks the surface size for the current layout mode and returns true when it handled
     * measuring. False means it is not ready, the player or container is missing, or modes 4 to 7
     * have an unknown video size.
     */
    public final boolean onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.ready) {
            VideoPlayerApi videoPlayerApi = this.listener;
            if (videoPlayerApi != null && this.container != null) {
                int layoutMode = this.layoutMode;
                if (2 == layoutMode) {
                    // getDefaultSize with Integer.MIN_VALUE gives the spec size for EXACTLY and
                    // AT_MOST, but a negative value for UNSPECIFIED. The positive checks below
                    // then skip sizing in that case.
                    int width = View.getDefaultSize(Integer.MIN_VALUE, widthMeasureSpec);
                    int height = View.getDefaultSize(Integer.MIN_VALUE, heightMeasureSpec);
                    int videoWidth = ((NativeMediaPlayer) this.listener).getVideoWidth();
                    int videoHeight = ((NativeMediaPlayer) this.listener).getVideoHeight();
                    if (width > 0 && height > 0 && videoWidth > 0 && videoHeight > 0) {
                        // Uses the full width, with height from the video ratio capped at the
                        // available height. For 1080x1920 available and a 1920x1080 video, (int)
                        // 607.5 gives min(607, 1920) = 607.
                        this.setSurfaceSize(width, Math.min((int) (videoHeight * width * 1.0F / videoWidth), height));
                    }

                    return true;
                }

                if (3 == layoutMode) {
                    boolean measureFitXY;
                    if (this.ready) {
                        Logger2.logDebug("QT_SurfaceProvider", "onMeasureFitXY");
                        int width = View.getDefaultSize(Integer.MIN_VALUE, widthMeasureSpec);
                        int height = View.getDefaultSize(Integer.MIN_VALUE, heightMeasureSpec);
                        this.refreshTexture();
                        // Stretches the surface over the whole area, ignoring the video ratio.
                        if (width > 0 && height > 0) {
                            this.setSurfaceSize(width, height);
                        }

                        measureFitXY = true;
                    } else {
                        measureFitXY = false;
                    }

                    return measureFitXY;
                }

                if (layoutMode == 0) {
                    Logger2.logDebug("QT_SurfaceProvider", "measureKeepOrigin");
                    int videoWidth = ((NativeMediaPlayer) this.listener).getVideoWidth();
                    int videoHeight = ((NativeMediaPlayer) this.listener).getVideoHeight();
                    // Limits come from the surface view's parent when it is a ViewGroup, otherwise
                    // from the screen. Without a context no limit check is done and the raw video
                    // size is applied.
                    if (this.context != null) {
                        int maxWidth = DisplayUtils.getScreenWidth(this.context);
                        int maxHeight = DisplayUtils.getScreenHeight(this.context);
                        if (this.container != null && ((SurfaceHost) this.container).getSurfaceView() != null
                                && ((SurfaceHost) this.container).getSurfaceView().getParent() instanceof ViewGroup) {
                            View parent = (ViewGroup) ((SurfaceHost) this.container).getSurfaceView().getParent();
                            maxWidth = parent.getWidth();
                            maxHeight = parent.getHeight();
                        }

                        // 视频超出可用区域时改为按比例适配
                        if (videoWidth > maxWidth || videoHeight > maxHeight) {
                            this.measureVideo(widthMeasureSpec, heightMeasureSpec);
                            return true;
                        }
                    }

                    this.refreshTexture();
                    this.setSurfaceSize(videoWidth, videoHeight);
                    return true;
                }

                // Every mode not handled above, including the default 1, falls back to aspect-fit.
                if (4 != layoutMode && 5 != layoutMode && 6 != layoutMode && 7 != layoutMode) {
                    return this.measureVideo(widthMeasureSpec, heightMeasureSpec);
                }

                if (this.ready) {
                    int videoWidth = ((NativeMediaPlayer) videoPlayerApi).getVideoWidth();
                    int videoHeight = ((NativeMediaPlayer) this.listener).getVideoHeight();
                    if (videoWidth > 0 && videoHeight > 0) {
                        int width = View.MeasureSpec.getSize(widthMeasureSpec);
                        int height = View.MeasureSpec.getSize(heightMeasureSpec);
                        float availableWidth = width;
                        float availableHeight = height;
                        float availableRatio = availableWidth / availableHeight;
                        int mode = this.layoutMode;
                        // 4、5、6 为固定宽高比，其余按视频宽高比
                        float ratio;
                        if (mode != 4) {
                            if (mode != 5) {
                                if (mode != 6) {
                                    ratio = (float) videoWidth / videoHeight;
                                } else {
                                    ratio = 2.0F;
                                }
                            } else {
                                ratio = 1.3333334F;
                            }
                        } else {
                            ratio = 1.7777778F;
                        }

                        // True when the target ratio is wider than the area, e.g. 1.78 against
                        // 1080 / 1920 = 0.5625.
                        boolean videoWider = ratio > availableRatio;

                        if (mode != 4 && mode != 5 && mode != 6) {
                            if (mode != 7) {
                                if (videoWider) {
                                    width = Math.min(videoWidth, width);
                                    height = (int) (width / ratio);
                                } else {
                                    height = Math.min(videoHeight, height);
                                    width = (int) (height * ratio);
                                }
                            } else {
                                // 铺满可用区域，超出部分裁剪
                                if (videoWider) {
                                    // Covers the area, so the excess spills past it. A 1920x1080
                                    // video in 1080x1920 keeps height 1920 and widens to (int)
                                    // (1920 × 1.7777778) = 3413.
                                    width = (int) (availableHeight * ratio);
                                } else {
                                    height = (int) (availableWidth / ratio);
                                }

                                this.refreshTexture();
                            }
                        } else if (videoWider) {
                            // Modes 4 to 6 fit inside the area: a wider target keeps the full
                            // width and derives the height, e.g. 1080 / 1.7777778 = 607. Otherwise
                            // it keeps the full height and derives the width.
                            height = (int) (availableWidth / ratio);
                        } else {
                            width = (int) (availableHeight * ratio);
                        }

                        this.refreshTexture();
                        this.setSurfaceSize(width, height);
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Needs both a player host and a spec. The display is reapplied only when a player and display
     * surface exist, the spec mode is 1001, and the player is prepared. A PlayerStartTask is then
     * posted to the player's handler either way, so it runs after this callback returns.
     */
    public final void onSurfaceChanged() {
        VideoPlayerApi videoPlayerApi = this.listener;
        if (videoPlayerApi != null) {
            NativeMediaPlayer nativeMediaPlayer = (NativeMediaPlayer) videoPlayerApi;
            if (nativeMediaPlayer.playerHost != null && nativeMediaPlayer.playerSpec != null) {
                Logger2.logInfo("QT_NativeMediaPlayer", "surfaceChanged");
                int displayRuntimeType = nativeMediaPlayer.playerSpec.mode;
                if (nativeMediaPlayer.player != null && nativeMediaPlayer.displaySurface != null && 1002 != displayRuntimeType && displayRuntimeType == 1001 && nativeMediaPlayer.prepared) {
                    nativeMediaPlayer.applyDisplay();
                }

                PlayerStartTask playerTask = new PlayerStartTask(nativeMediaPlayer);
                nativeMediaPlayer.handler.post(playerTask);
            }
        }
    }

    /**
     * Tells the host's player callback that the surface is available before attaching the display;
     * the host must be a MediaPlayerCore for the cast.
     */
    public final void onSurfaceCreated() {
        VideoPlayerApi videoPlayerApi = this.listener;
        if (videoPlayerApi != null) {
            NativeMediaPlayer nativeMediaPlayer = (NativeMediaPlayer) videoPlayerApi;
            Logger2.logInfo("QT_NativeMediaPlayer", "surfaceCreated mSeekWhenPrepared1 = " + nativeMediaPlayer.seekWhenPrepared);
            PlayerState playerHost = nativeMediaPlayer.playerHost;
            if (playerHost != null) {
                PlayerListener playerCallback = ((MediaPlayerCore) playerHost).playerCallback;
                if (playerCallback != null) {
                    playerCallback.onSurfaceAvailable();
                }
            }

            nativeMediaPlayer.applyDisplay();
        }
    }

    /**
     * Detaches the display from the player unless the player mode is 1004. An exception from
     * releaseDisplay is printed and swallowed, so the destroy callback still returns normally.
     */
    public final void onSurfaceDestroyed() {
        VideoPlayerApi videoPlayerApi = this.listener;
        if (videoPlayerApi != null) {
            NativeMediaPlayer nativeMediaPlayer = (NativeMediaPlayer) videoPlayerApi;
            Logger2.logInfo("QT_NativeMediaPlayer", "surfaceDestroyed mSeekWhenPrepared1 = " + nativeMediaPlayer.seekWhenPrepared);
            if (nativeMediaPlayer.getPlayerMode() != 1004) {
                MediaPlayer2 player = nativeMediaPlayer.player;
                if (player != null) {
                    try {
                        player.releaseDisplay();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Writes a layout mode into the surface view's layout params. When not ready, or without a
     * player or container, the call is dropped and layoutMode keeps its old value. The mode is
     * stored before the surface view is checked for null.
     */
    public final void setLayoutMode(int mode) {
        Logger2.logDebug("QT_SurfaceProvider", "setVideoLayout mode=" + mode);
        if (this.ready && this.listener != null && this.container != null) {
            if (mode == this.layoutMode) {
                this.setScale(this.scale);
            }

            this.layoutMode = mode;
            View surfaceView = ((SurfaceHost) this.container).getSurfaceView();
            if (surfaceView == null) {
                return;
            }

            int videoWidth = ((NativeMediaPlayer) this.listener).getVideoWidth();
            int videoHeight = ((NativeMediaPlayer) this.listener).getVideoHeight();
            View parent = (View) surfaceView.getParent();
            // Screen size is only the fallback; a parent's measured size replaces it, and that is
            // 0 before the parent has been measured.
            int parentWidth = DisplayUtils.getScreenWidth(this.context);
            int parentHeight = DisplayUtils.getScreenHeight(this.context);
            if (parent != null) {
                parentWidth = parent.getMeasuredWidth();
                parentHeight = parent.getMeasuredHeight();
            }

            // 画中画模式下使用配置变更时记录的屏幕尺寸
            if (this.screenWidthPx > 0 && this.screenHeightPx > 0) {
                View parentGroup;
                Context parentContext;
                boolean inPictureInPicture;
                if (Build.VERSION.SDK_INT >= 26 && surfaceView.getParent() != null
                        && surfaceView.getParent() instanceof ViewGroup
                        && (parentGroup = (ViewGroup) surfaceView.getParent()) != null
                        && (parentContext = parentGroup.getContext()) instanceof Activity
                        && ((Activity) parentContext).isInPictureInPictureMode()) {
                    inPictureInPicture = true;
                } else {
                    inPictureInPicture = false;
                }

                if (inPictureInPicture) {
                    parentWidth = this.screenWidthPx;
                    parentHeight = this.screenHeightPx;
                }
            }

            // An unknown video side takes the parent's. Mode 0 and mode 3 then use the parent
            // size, and the ratio cases divide by a non-zero side when the parent has a size.
            if (videoHeight == 0) {
                videoHeight = parentHeight;
            }

            if (videoWidth == 0) {
                videoWidth = parentWidth;
            }

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
            switch (mode) {
                case 0:
                    layoutParams.width = Math.min(videoWidth, parentWidth);
                    layoutParams.height = Math.min(videoHeight, parentHeight);
                    break;
                case 2: {
                    int height = Math.min((int) (videoHeight * parentWidth * 1.0F / videoWidth), parentHeight);
                    layoutParams.width = parentWidth;
                    layoutParams.height = height;
                    break;
                }
                case 3:
                    layoutParams.width = parentWidth;
                    layoutParams.height = parentHeight;
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                    // -2 is WRAP_CONTENT, leaving the actual size of modes 4 to 7 to onMeasure.
                    layoutParams.width = -2;
                    layoutParams.height = -2;
                    break;
                default: {
                    // Fits the video inside the parent at its ratio. A 1920x1080 video in
                    // 1080x1920 compares 1.78 with 0.5625, so width is 1080 and height is 1080 /
                    // 1920 × 1080 = 607.
                    double videoWidthD = videoWidth;
                    double widthRatioBase = videoWidthD * 1.0;
                    double parentWidthD = parentWidth;
                    double videoHeightD = videoHeight;
                    double heightRatioBase = 1.0 * videoHeightD;
                    double parentHeightD = parentHeight;
                    if (widthRatioBase / parentWidthD <= heightRatioBase / parentHeightD) {
                        layoutParams.width = (int) (parentHeightD / heightRatioBase * videoWidthD);
                        layoutParams.height = parentHeight;
                        break;
                    }

                    layoutParams.width = parentWidth;
                    layoutParams.height = (int) (parentWidthD / widthRatioBase * videoHeightD);
                    break;
                }
            }

            // 17 is Gravity.CENTER, the same gravity setSurfaceSize uses.
            layoutParams.gravity = 17;
            surfaceView.setLayoutParams(layoutParams);
        }

    }
}
