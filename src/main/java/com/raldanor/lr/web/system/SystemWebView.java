/*
 * A WebView that hosts a web video player page and relays what the page reports to the native
 * player. The constructor enables JavaScript, storage and autoplay without a gesture, then
 * installs two nested clients. PageViewClient answers some image requests with an empty response
 * and turns load failures into player errors. VideoChromeClient turns fullscreen show and hide
 * into posted events, and parses onJsPrompt messages from the page into player state changes and
 * events. The listener, handler and callback fields are set through the WebCore setters and read
 * by the clients on each callback; when one is null the client falls back to default WebView
 * behavior.
 */
package com.raldanor.lr.web.system;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.Reference;

import app.player.engine.BasePlayer;
import app.player.engine.PlayerApi;
import app.player.engine.StateNameMapper;
import app.log.Logger2;
import app.player.context.PlayerContext;
import app.util5.HashUtils;
import app.video.JsHandler;
import app.video.PlayerBridge;
import app.video.ResumeTask;
import app.video.VideoPlayer;
import app.video.WebCore;
import app.video.WebPlayerBase;
import app.video.YoutubeWebPlayer;

public class SystemWebView extends android.webkit.WebView implements WebCore<WebView> {
    /**
     * 是否在销毁时停止 CPU WebView runtime
     */
    public final boolean pauseTimersOnDestroy;
    /**
     * Read by VideoChromeClient on fullscreen changes and cast there to
     * WebPlayerBase.FullScreenCallback, so only that implementation works here; destroy() clears
     * it first.
     */
    public FullScreenListener fullScreenListener;
    /**
     * When non-null, every JS prompt is consumed and parsed as a player message; onJsPrompt casts
     * it to YoutubeWebPlayer.JsBridge.
     */
    public JsHandler jsHandler;

    /**
     * Cached 1x1 poster for getDefaultVideoPoster, so the bitmap is built once unless creation
     * fails.
     */
    public Bitmap defaultVideoPoster;

    /**
     * When non-null, PageViewClient casts it to YoutubeWebPlayer.WebClientCallback to reach the
     * host context and the player; when null, page requests and navigation get default handling.
     */
    public WebViewClientCallback webViewClientCallback;

    /**
     * pauseTimersOnDestroy decides whether destroy() also pauses timers; pauseTimers and
     * resumeTimers act on every WebView in the process, so the resume at the end of construction
     * also undoes a pause left by another instance.
     */
    public SystemWebView(Context context, boolean pauseTimersOnDestroy) {
        super(context);
        this.pauseTimersOnDestroy = pauseTimersOnDestroy;
        final WebSettings webSettings = getSettings();
        if (webSettings != null) {
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            // LOAD_CACHE_ELSE_NETWORK serves cached copies even when stale and uses the network
            // only on a cache miss.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            // Lets the player page start playback from script without a user tap.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
            // Allows a secure page to load insecure subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setClickable(true);
        setBackgroundColor(Color.TRANSPARENT);

        // Both clients are inner classes that read the current field values on each callback, so
        // setters called after construction take effect without reinstalling the clients.
        setWebChromeClient(new VideoChromeClient());
        setWebViewClient(new PageViewClient());

        // An exception from resumeTimers is printed and swallowed so construction still completes.
        try {
            resumeTimers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Teardown order: optional timer pause, navigation to about:blank, pause, detach from the
     * parent, then native destroy. An exception at any step is logged with only its message and
     * the remaining steps are skipped, so super.destroy() may not run.
     */
    @Override
    public final void destroy() {
        fullScreenListener = null;
        try {
            if (pauseTimersOnDestroy) {
                pauseTimers();
            }
            // Loading a blank page first stops the player page's scripts and media before the view
            // is paused.
            loadUrl("about:blank");
            onPause();
            // The parent is cast to ViewGroup; the view is detached before super.destroy() because
            // a WebView should be out of the view hierarchy when destroyed.
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            super.destroy();

        } catch (Exception e) {
            Logger2.logDebug("SystemWebView", e.getMessage());
        }
    }

    @Override
    public final void loadUrl(String url) {
        super.loadUrl(url);
    }

    @Override
    public WebView getView() {
        return this;
    }

    public void setIsUseExternalUi(boolean isUseExternalUi) {
        // System webview can't set IsUseExternalUi, ignore
    }

    @Override
    public int getWebCoreType() {
        return 1;
    }

    public void setCanMultiplexing(boolean canMultiplexing) {
        // System webview can't set canMultiplexing, ignore
    }

    @Override
    public void setFullScreenListener(FullScreenListener listener) {
        fullScreenListener = listener;
    }

    @Override
    public void setJsHandler(JsHandler jsHandler) {
        this.jsHandler = jsHandler;

    }

    @Override
    public void setWebViewClientCallBack(WebViewClientCallback callback) {
        webViewClientCallback = callback;
    }

    public final class PageViewClient extends WebViewClient {
        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (webViewClientCallback != null) {
                String url = request.getUrl().toString();
                Context context = ((YoutubeWebPlayer.WebClientCallback) webViewClientCallback).hostRef.get().context;
                // Locking on the class makes the null check and creation one step, since WebView
                // calls shouldInterceptRequest off the UI thread and several requests can arrive
                // at once.
                synchronized (PlayerContext.class) {
                    if (PlayerContext.instance == null) {
                        PlayerContext.instance = new PlayerContext(context);
                    }
                }
                // Cover images and icons are answered locally with an empty image response
                WebResourceResponse localResponse = null;
                if (!TextUtils.isEmpty(url) && (url.endsWith("default.jpg") || url.endsWith("favicon.ico") || url.endsWith(".png"))) {
                    Logger2.logDebug("a", "load video cover image from local: ".concat(url));
                    localResponse = new WebResourceResponse("image/png", null, null);
                }
                if (localResponse != null) {
                    // A fresh response is built from the local one's fields, so each request gets
                    // its own object.
                    return new WebResourceResponse(localResponse.getMimeType(), localResponse.getEncoding(), localResponse.getData());
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public final void onReceivedSslError(WebView view,
                                             SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        /**
         * The string-URL overload keeps default behavior; local image answers are handled only in
         * the request overload above.
         */
        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            return super.shouldInterceptRequest(webView, url);
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (webViewClientCallback != null) {
                Reference<?> playerRef = ((YoutubeWebPlayer.WebClientCallback) webViewClientCallback).playerRef;
                if (playerRef != null && playerRef.get() != null && ((YoutubeWebPlayer) playerRef.get()).listener != null) {
                    ((YoutubeWebPlayer) playerRef.get()).jsBridge.onError(description);
                }
            }
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (webViewClientCallback != null) {
                YoutubeWebPlayer.WebClientCallback callback = (YoutubeWebPlayer.WebClientCallback) webViewClientCallback;
                if (!TextUtils.isEmpty(url) && "ytplayer://onYouTubeIframeAPIFailedToLoad".equals(url)) {
                    Reference<?> playerRef = callback.playerRef;
                    if (playerRef != null && playerRef.get() != null && ((YoutubeWebPlayer) playerRef.get()).listener != null) {
                        ((YoutubeWebPlayer) playerRef.get()).jsBridge.onError(url);
                    }
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }

    public final class VideoChromeClient extends WebChromeClient {
        @Override
        public final void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            if (fullScreenListener != null) {
                WebPlayerBase player = ((WebPlayerBase.FullScreenCallback) fullScreenListener).owner;
                PlayerApi.OnFullScreenListener listener = player.onFullScreenListener;
                if (listener != null) {
                    if (player.fullScreenMode == 1) {
                        PlayerBridge bridge = (PlayerBridge) listener;
                        Logger2.logInfo("QT_WebMediaPlayer", "onEnterFullScreen");
                        Message msg = Message.obtain();
                        msg.obj = view;
                        VideoPlayer.postEvent(bridge.player, 10007, msg);
                    } else {
                        PlayerBridge bridge = (PlayerBridge) listener;
                        Logger2.logInfo("QT_WebMediaPlayer", "onEnterFullScreen");
                        Message msg = Message.obtain();
                        msg.obj = null;
                        VideoPlayer.postEvent(bridge.player, 10007, msg);
                    }
                }
            }
        }

        @Override
        public final void onHideCustomView() {
            super.onHideCustomView();
            if (fullScreenListener != null) {
                BasePlayer player = ((WebPlayerBase.FullScreenCallback) fullScreenListener).owner;
                PlayerApi.OnFullScreenListener listener = player.onFullScreenListener;
                if (listener != null) {
                    PlayerBridge bridge = (PlayerBridge) listener;
                    Logger2.logInfo("QT_WebMediaPlayer", "onExitFullScreen");
                    VideoPlayer.postEvent(bridge.player, 10008, null);
                }
            }
        }

        @Override
        public final Bitmap getDefaultVideoPoster() {
            if (defaultVideoPoster == null) {
                try {
                    defaultVideoPoster = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
                } catch (Exception ignored) {
                }
            }

            return defaultVideoPoster == null ? super.getDefaultVideoPoster() : defaultVideoPoster;
        }

        @Override
        public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            if (jsHandler != null) {
                YoutubeWebPlayer.JsBridge bridge = (YoutubeWebPlayer.JsBridge) jsHandler;
                if (!TextUtils.isEmpty(message)) {
                    YoutubeWebPlayer youtubePlayer = bridge.owner;
                    if ("onReady".equals(message)) {
                        // The resume task is posted only on the first onReady; pageReady is then
                        // set, so later onReady calls only log and post event 10018 again.
                        if (!youtubePlayer.pageReady) {
                            WebCore<?> core = youtubePlayer.webCore;
                            if (core != null && core.getView() != null) {
                                youtubePlayer.webCore.getView().post(new ResumeTask(bridge));
                            }
                        }
                        youtubePlayer.pageReady = true;
                        Logger2.logDebug("QT_YoutubeWebPlayer", "onReady: " + defaultValue);
                        PlayerApi.OnInfoListener infoListener = youtubePlayer.onInfoListener;
                        if (infoListener != null) {
                            Message msg = Message.obtain();
                            VideoPlayer.postEvent(((PlayerBridge) infoListener).player, 10018, msg);
                        }
                    } else if ("onStateChange".equals(message)) {
                        // State changes are ignored until the player has a url.
                        if (!TextUtils.isEmpty(youtubePlayer.url)) {
                            Logger2.logDebug("QT_YoutubeWebPlayer",
                                    "onStateChange: " + defaultValue + ", mCurrentState=" + StateNameMapper.toName(youtubePlayer.playbackState));
                            // The first state change of any kind marks the player prepared and
                            // posts 10003 once.
                            if (!youtubePlayer.prepared) {
                                youtubePlayer.prepared = true;
                                PlayerApi.OnPreparedListener preparedListener = youtubePlayer.onPreparedListener;
                                if (preparedListener != null) {
                                    Logger2.logInfo("QT_WebMediaPlayer", "onPrepared");
                                    Message msg = Message.obtain();
                                    VideoPlayer.postEvent(((PlayerBridge) preparedListener).player, 10003, msg);
                                }
                            }
                            // When the stored state is 5 (set by BUFFERING below) and the new
                            // state is anything else, event 30003 is posted. This runs before the
                            // new state is stored, so it compares against the old value.
                            if (youtubePlayer.playbackState == 5 && !"BUFFERING".equals(defaultValue)) {
                                PlayerApi.OnInfoListener infoListener = youtubePlayer.onInfoListener;
                                if (infoListener != null) {
                                    Message msg = Message.obtain();
                                    VideoPlayer.postEvent(((PlayerBridge) infoListener).player, 30003, msg);
                                }
                            }
                            // State strings map to playbackState as UNSTARTED 1 (matched ignoring
                            // case, the others exactly), ENDED 2, PLAYING 3, PAUSED 4, BUFFERING
                            // 5, CUED 6, anything else 7.
                            if ("UNSTARTED".equalsIgnoreCase(defaultValue)) {
                                youtubePlayer.playbackState = 1;
                            } else if ("PLAYING".equals(defaultValue)) {
                                // started guards event 20001, so it is posted on the first PLAYING
                                // only.
                                if (!youtubePlayer.started) {
                                    youtubePlayer.started = true;
                                    PlayerApi.OnInfoListener infoListener = youtubePlayer.onInfoListener;
                                    if (infoListener != null) {
                                        VideoPlayer.postEvent(((PlayerBridge) infoListener).player, 20001, null);
                                    }
                                }
                                // Event 10005 is posted only when the state actually changes to 3,
                                // so repeated PLAYING reports don't repeat it.
                                if (!HashUtils.equal(3, youtubePlayer.playbackState)) {
                                    youtubePlayer.playbackState = 3;
                                    PlayerApi.OnInfoListener infoListener = youtubePlayer.onInfoListener;
                                    if (infoListener != null) {
                                        Logger2.logInfo("QT_WebMediaPlayer", "onPlay");
                                        VideoPlayer.postEvent(((PlayerBridge) infoListener).player, 10005, null);
                                    }
                                }
                            } else if ("BUFFERING".equals(defaultValue)) {
                                // Event 30001 is posted only on entry into buffering, not on
                                // repeated BUFFERING reports.
                                PlayerApi.OnInfoListener infoListener = youtubePlayer.onInfoListener;
                                if (infoListener != null && youtubePlayer.playbackState != 5) {
                                    Message msg = Message.obtain();
                                    VideoPlayer.postEvent(((PlayerBridge) infoListener).player, 30001, msg);
                                }
                                youtubePlayer.playbackState = 5;
                            } else if ("PAUSED".equals(defaultValue)) {
                                youtubePlayer.playbackState = 4;
                                PlayerApi.OnInfoListener infoListener = youtubePlayer.onInfoListener;
                                if (infoListener != null) {
                                    Logger2.logInfo("QT_WebMediaPlayer", "onPause");
                                    VideoPlayer.postEvent(((PlayerBridge) infoListener).player, 10011, null);
                                }
                            } else if ("ENDED".equals(defaultValue)) {
                                youtubePlayer.playbackState = 2;
                                PlayerApi.OnCompletionListener completionListener = youtubePlayer.onCompletionListener;
                                if (completionListener != null) {
                                    Logger2.logInfo("QT_WebMediaPlayer", "onCompletion");
                                    VideoPlayer.postEvent(((PlayerBridge) completionListener).player, 10002, null);
                                }
                            } else if ("CUED".equals(defaultValue)) {
                                youtubePlayer.playbackState = 6;
                            } else {
                                youtubePlayer.playbackState = 7;
                            }
                        }
                    } else if ("onPlaybackQualityChange".equals(message)) {
                        Logger2.logDebug("QT_YoutubeWebPlayer", "onPlaybackQualityChange: " + defaultValue);
                    } else if ("onError".equals(message)) {
                        // Error payloads are handed to the bridge's handleError unchanged.
                        bridge.handleError(defaultValue);
                    } else if ("duration".equals(message) && !TextUtils.isEmpty(defaultValue)) {
                        // Fractional seconds are truncated: "12.9" becomes 12 and is stored as
                        // 12000 ms; an unparsable value stores 0.
                        int seconds = 0;
                        try {
                            seconds = (int) Double.parseDouble(defaultValue);
                        } catch (Exception ignored) {
                        }
                        youtubePlayer.duration = (int) (seconds * 1000L);
                        Logger2.logDebug("QT_YoutubeWebPlayer", "ms  duration: " + seconds);
                    } else if ("logs".equals(message)) {
                        Logger2.logDebug("QT_YoutubeWebPlayer", "logs: " + defaultValue);
                    } else if ("currentSeconds".equals(message) && !TextUtils.isEmpty(defaultValue)) {
                        int seconds;
                        try {
                            seconds = (int) Double.parseDouble(defaultValue);
                        } catch (Exception e) {
                            seconds = 0;
                        }
                        // Same truncation as duration: "61.7" gives a position of 61000 ms, and an
                        // unparsable value gives 0.
                        int position = (int) (seconds * 1000L);
                        // After a seek, one position far from the current one is skipped
                        if (youtubePlayer.seekPending && Math.abs(position - youtubePlayer.position) > 1000) {
                            // The skipped report still clears seekPending, so at most one report
                            // is dropped per seek; with position 5000 and a pending seek, 40000 is
                            // dropped while 5500 would be stored.
                            youtubePlayer.seekPending = false;
                        } else {
                            youtubePlayer.seekPending = false;
                            youtubePlayer.position = position;
                        }
                    } else if ("currentVideoLoaded".equals(message) && !TextUtils.isEmpty(defaultValue)) {
                        float loaded;
                        try {
                            loaded = Float.parseFloat(defaultValue);
                        } catch (Exception e) {
                            loaded = 0.0F;
                        }
                        // The page reports a loaded fraction, scaled to a percent: "0.456" gives
                        // 45 after truncation. The percent is stored and sent as the obj of event
                        // 30002.
                        int percent = youtubePlayer.bufferPercent = (int) (loaded * 100.0F);
                        PlayerApi.OnInfoListener infoListener = youtubePlayer.onInfoListener;
                        if (infoListener != null) {
                            Message msg = Message.obtain();
                            msg.obj = percent;
                            VideoPlayer.postEvent(((PlayerBridge) infoListener).player, 30002, msg);
                        }
                    }
                }
                // Returning true means the prompt is handled here, so it must be confirmed or the
                // page's prompt call would not return.
                result.confirm();
                return true;
            }
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }
}
