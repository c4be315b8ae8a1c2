/*
 * Plays YouTube videos inside a SystemWebView by loading an HTML template from a raw resource,
 * then driving it with javascript: URLs. playVideo loads the template only once, guarded by
 * htmlLoaded. After that, and only while pageReady is true, loadVideo2, seekTo, start, pause, stop
 * and the setters call page functions such as loadVideo, onSeekTo and setMute. Page errors come
 * back through JsBridge.onError, which forwards them as event 10004 to the PlayerBridge held in
 * listener; start reports event 10000 to the PlayerBridge held in formatListener. Shared flags
 * (pageReady, htmlLoaded, started, errored, playbackState) are put back to their starting values
 * by resetState and release.
 */
package app.video;

import app.ads.CommonUtils;
import app.log.Logger2;
import app.player.engine.PlayerApi;
import app.player.context.PlayerContext;
import app.util5.HashUtils;
import app.util.UnzipUtil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.raldanor.lr.web.system.SystemWebView;
import com.raldanor.musicplayer.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class YoutubeWebPlayer extends WebPlayerBase {
    /**
     * Video id or URL of the current item. playVideo and setHeaders(String[]) set it, loadVideo2
     * sends it, and seekTo reuses it when the page is not ready.
     */
    public String url;
    public int bufferPercent;
    /**
     * Gates every JavaScript call. While false, commands such as setMute or pause are dropped
     * rather than queued, and seekTo falls back to playVideo; release sets it back to false.
     */
    public boolean pageReady = false;
    public final JsBridge jsBridge;
    public Map<String, String> extraParams;
    /**
     * True once the template has been handed to the web view, which stops playVideo from loading
     * it again. onError clears it while the page is not ready, so the next playVideo retries the
     * load.
     */
    public boolean htmlLoaded = false;
    public final UnzipUtil templateFiller;
    public boolean seekPending;
    /**
     * While true, JsBridge.onError neither logs nor reports; playVideo clears it for each new
     * video.
     */
    public boolean errored = false;
    /**
     * Tested through HashUtils.hasState. 7 is the value after construction, resetState and
     * release, and loadVideo2 sets 6 when it asks the page for a video.
     */
    public int playbackState = 7;
    /**
     * start() sends onVideoPlay only when both this and pageReady are true; playVideo, resetState
     * and release clear it.
     */
    public boolean started = false;
    public boolean ended = false;
    /** The page has reported its first state change for the loaded video. */
    public boolean prepared = false;
    /** Receives the page's errors (the player's bridge). */
    public PlayerApi.AudioListener listener;

    public YoutubeWebPlayer(Context context, SystemWebView view) {
        super(context, view);

        // 1. 初始化全局 PlayerContext
        if (PlayerContext.instance == null) {
            PlayerContext.instance = new PlayerContext(context);
        }

        // 3. 注册 WebClientCallback
        webCore.setWebViewClientCallBack(new WebClientCallback(this));

        // 5. 初始化 UnzipUtil
        this.templateFiller = UnzipUtil.INSTANCE;

        // 6. 初始化 JsBridge
        this.jsBridge = new JsBridge();

        // 6.1 绑定 JS 桥到 WebView
        webCore.setJsHandler(jsBridge);

        //7. 获取网络连接 activeNetInfo
        NetworkInfo activeNetInfo;
        // Takes the active network, or, when that is missing or not connected, the first connected
        // entry of getAllNetworkInfo. A missing service or any exception leaves it null, and then
        // no page is loaded here.
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                Log.w("ConnectivityStatus", "isQuickNet,ConnectivityManager==null");
                activeNetInfo = null;
            } else {
                activeNetInfo = connectivity.getActiveNetworkInfo();
                if (activeNetInfo == null || !activeNetInfo.isConnected()) {
                    activeNetInfo = null;
                    NetworkInfo[] context2Infos = connectivity.getAllNetworkInfo();
                    if (context2Infos != null) {
                        for (int i = 0; i < context2Infos.length; i++) {
                            if (context2Infos[i] != null && context2Infos[i].isConnected()) {
                                activeNetInfo = context2Infos[i];
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            activeNetInfo = null;
        }
        // 8. 根据网络状态决定是否立即播放
        if (activeNetInfo != null) {
            Logger2.logDebug("QT_YoutubeWebPlayer", "setUrl url=" + "");
            // pageReady is still false, so this only loads the template with an empty id and sets
            // htmlLoaded. errored is set after the call because playVideo resets it, which keeps
            // onError silent until a later playVideo.
            playVideo("", null);
            errored = true;
        }
        this.seekPending = false;
    }

    /** The extra request values of the next video (e.g. start_seconds). */
    @Override
    public final void setExtraParams(Map<String, String> params) {
        this.extraParams = params;
    }

    /** Stops the video on the page. */
    @Override
    public final void stop() {
        if (this.pageReady) {
            this.webCore.loadUrl("javascript:onVideoStop()");
        }
    }

    /** The page player has no volume of its own: 0 mutes it, anything else unmutes it. */
    @Override
    public final void setVolume(int volume) {
        setMute(volume == 0);
    }

    /** Ready once the page has loaded the player. */
    @Override
    public final boolean isReady() {
        return this.pageReady;
    }

    @Override
    public final void requestWebFocus() {
        // webCore is null after release, so each view access checks it first; setLayoutParams and
        // setBackgroundColor follow the same pattern.
        View webView = null;
        if (this.webCore != null) {
            webView = this.webCore.getView();
        }
        if (webView != null) {
            webView.requestFocus();
        }
    }

    @Override
    public final boolean isInPlaybackState() {
        // True if HashUtils.hasState accepts any of codes 6, 4, 5 or 3 for playbackState;
        // isPlaying tests code 3 alone.
        return HashUtils.hasState(6, this.playbackState) ||
                HashUtils.hasState(4, this.playbackState) ||
                HashUtils.hasState(5, this.playbackState) ||
                HashUtils.hasState(3, this.playbackState);
    }

    @Override
    public final void setAudioStreamType(int streamType) {

    }

    @Override
    public final void setLayoutParams(FrameLayout.LayoutParams params) {
        View webView = null;
        if (this.webCore != null) {
            webView = this.webCore.getView();
        }
        if (webView != null) {
            webView.setLayoutParams(params);
        }
    }

    @Override
    public final int getVideoHeight() {
        return 0;
    }

    @Override
    public final int getVideoWidth() {
        return 0;
    }

    @Override
    public final void setBackgroundColor(int color) {
        View webView = null;
        if (this.webCore != null) {
            webView = this.webCore.getView();
        }
        if (webView != null) {
            webView.setBackgroundColor(color);
        }
    }

    @Override
    public final void setMute(boolean mute) {
        // Dropped, not stored, while the page is not ready, so a mute set before then never
        // reaches the page.
        if (this.webCore != null && this.pageReady) {
            Logger2.logDebug("QT_YoutubeWebPlayer", "setMute=" + mute);
            this.webCore.loadUrl("javascript:setMute(" + mute + ")");
        }
    }

    @Override
    public final int getSurfaceType() {
        return 0;
    }

    @Override
    public final boolean isPlaying() {
        return HashUtils.hasState(3, this.playbackState);
    }

    @Override
    public final void setPlaySpeed(float speed) {
        // Non-positive speeds are ignored. The float goes into the URL as Java prints it: 1.5f
        // becomes setPlaybackRate(1.5).
        if (this.webCore != null && this.pageReady && speed > 0.0f) {
            this.webCore.loadUrl("javascript:setPlaybackRate(" + speed + ")");
            Logger2.logDebug("QT_YoutubeWebPlayer", "setPlaySpeed=" + speed);
        }
    }

    @Override
    public final int getLoadingPercentage() {
        return 0;
    }

    @Override
    public final void setHeaders(Map<String, String> map) {
    }

    @Override
    public final void setLooping(boolean looping) {
        if (this.webCore != null && this.pageReady) {
            this.webCore.loadUrl("javascript:setLoop(" + looping + ")");
            Logger2.logDebug("QT_YoutubeWebPlayer", "setLooping=" + looping);
        }
    }

    @Override
    public final void setHeaders(String[] headers) {
        // Only the first element is kept, as the url; an empty array throws
        // ArrayIndexOutOfBoundsException.
        this.url = headers[0];
    }

    @Override
    public final void pause() {
        Logger2.logDebug("QT_YoutubeWebPlayer", "pause");
        if (this.pageReady && !HashUtils.hasState(4, this.playbackState)) {
            this.webCore.loadUrl("javascript:onVideoPause()");
        }
    }

    @Override
    public final void release() {
        // Pause and stop must reach the page while webCore still exists, because it is destroyed
        // and set to null below.
        pause();
        Logger2.logDebug("QT_YoutubeWebPlayer", "stop");
        if (this.pageReady) {
            this.webCore.loadUrl("javascript:onVideoStop()");
        }
        this.duration = 0;
        this.position = 0;
        if (this.bufferListener != null) {
            Logger2.logInfo("QT_WebMediaPlayer", "onDestroy");
        }
        this.listener = null;
        this.trackListener = null;
        this.stateListener = null;
        this.formatListener = null;
        this.eventListener = null;
        this.bufferListener = null;
        if (this.webCore != null) {
            this.webCore.destroy();
            this.webCore = null;
        }
        // resetState leaves url, pageReady and htmlLoaded untouched, so those are cleared here as
        // well.
        resetState();
        this.playbackState = 7;
        this.started = false;
        this.ended = false;
        this.url = null;
        this.pageReady = false;
        this.htmlLoaded = false;
        this.extraParams = null;
    }

    @Override
    public final void start() {
        Logger2.logDebug("QT_YoutubeWebPlayer", "start");
        // Play goes to the page only when it is ready and started is set, but the start event is
        // reported either way. formatListener must be a PlayerBridge, or the cast throws.
        if (this.pageReady && this.started) {
            this.webCore.loadUrl("javascript:onVideoPlay()");
        }
        if (this.formatListener != null) {
            PlayerBridge bridge = (PlayerBridge) this.formatListener;
            Logger2.logInfo("QT_WebMediaPlayer", "onStart");
            WebMediaPlayer.sendEvent(bridge.player, 10000, null);
        }
    }

    @Override
    public final int getBufferingPercentage() {
        return 2001;
    }

    @Override
    public final int getBufferPercentage() {
        return this.bufferPercent;
    }

    @Override
    public final boolean isSupportLoadingPercentage() {
        return true;
    }

    @Override
    public final void prepare() {
        // With the page ready, state is kept and seekTo(0) just rewinds. Otherwise state is reset,
        // and seekTo(0) goes through playVideo with start_seconds 0 and the stored url.
        if (!this.pageReady) {
            resetState();
        }
        this.position = 0;
        this.bufferPercent = 0;
        seekTo(0);
    }

    @Override
    public final void reset2() {
    }

    /**
     * Clears per-video state only; url, pageReady and htmlLoaded stay as they are, so an already
     * loaded page remains in use.
     */
    public final void resetState() {
        this.bufferPercent = 0;
        this.playbackState = 7;
        this.started = false;
        this.ended = false;
        this.prepared = false;
        this.extraParams = null;
    }

    public final void playVideo(String url, HashMap<String, String> params) {
        Logger2.logDebug("QT_YoutubeWebPlayer", "playVideo url=" + url);
        this.started = false;
        this.ended = false;
        this.url = url;
        this.errored = false;
        this.extraParams = params;
        // A ready page gets the video at once. If the template is already loading, only the fields
        // above change and the call ends.
        if (this.pageReady) {
            loadVideo2(url, params);
            return;
        }
        if (this.htmlLoaded) {
            return;
        }

        // If the resource cannot be read, thtml stays empty, yet that empty page is still loaded
        // below and htmlLoaded becomes true.
        String thtml = "";
        String bg = "#000000";

        InputStream is = null;
        try {
            is = this.context.getResources().openRawResource(R.raw.ytplayer);
            if (is != null) {
                InputStreamReader read = new InputStreamReader(is, "utf-8");
                BufferedReader bufferedReader = new BufferedReader(read);
                StringBuilder result = new StringBuilder("");
                // Re-adds a newline after each line, so line breaks survive and a final newline is
                // added even if the file lacks one.
                for (; ; ) {
                    String str = bufferedReader.readLine();
                    if (str == null) {
                        break;
                    }
                    result.append(str);
                    result.append("\n");
                }
                is.close();
                thtml = result.toString();
                thtml = thtml.replace("[BG_COLOR]", bg);
                //自动播放功能
                int autoplay = "1".equals("1") ? 1 : 0;
                int autohide = "1".equals("1") ? 1 : 0;
                //相关视频
                int rel = "1".equals("1") ? 1 : 0;

                int showinfo = "1".equals("1") ? 0 : 1;
                int enablejsapi = "1".equals("1") ? 1 : 0;
                //键盘控制
                int disablekb = "1".equals("1") ? 1 : 0;

                int iv_load_policy = "1".equals("1") ? 3 : 1;
                int fs = "1".equals("1") ? 1 : 0;
                int controls = "1".equals("1") ? 0 : 1;

                thtml = thtml.replace("[AUTO_PLAY]", String.valueOf(autoplay));
                thtml = thtml.replace("[AUTO_HIDE]", String.valueOf(autohide));
                thtml = thtml.replace("[REL]", String.valueOf(rel));
                thtml = thtml.replace("[SHOW_INFO]", String.valueOf(showinfo));
                thtml = thtml.replace("[ENABLE_JS_API]", String.valueOf(enablejsapi));
                thtml = thtml.replace("[DISABLE_KB]", String.valueOf(disablekb));
                thtml = thtml.replace("[IV_LOAD_POLICY]", String.valueOf(iv_load_policy));
                // Matches the base URL passed to loadDataWithBaseURL below.
                thtml = thtml.replace("[ORIGIN]", "http://www.youtube.com");
                thtml = thtml.replace("[FS]", String.valueOf(fs));
                thtml = thtml.replace("[CONTROLS]", String.valueOf(controls));
                Logger2.logDebug("QT_YoutubeWebPlayer", thtml);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CommonUtils.tryClose(is);
        }

        webCore.loadDataWithBaseURL("http://www.youtube.com", thtml, "text/html", "utf-8", null);
        this.htmlLoaded = true;
    }

    public final class JsBridge implements JsHandler {
        /** The player this bridge reports for. */
        public final YoutubeWebPlayer owner = YoutubeWebPlayer.this;
        public final YoutubeWebPlayer outer = YoutubeWebPlayer.this;

        public void handleError(String what) {
            onError(what);
        }


        @Override
        public final void onError(String what) {
            // A failure before the page is ready clears htmlLoaded so the next playVideo reloads
            // the template, even when errored suppresses the report.
            if (!YoutubeWebPlayer.this.pageReady) {
                YoutubeWebPlayer.this.htmlLoaded = false;
            }
            if (YoutubeWebPlayer.this.errored) {
                return;
            }
            Logger2.logDebug("QT_YoutubeWebPlayer", "onError: " + what);
            if (YoutubeWebPlayer.this.listener != null) {
                // listener must be a PlayerBridge. The message carries the page's text as obj and
                // error_code 1002 in its data.
                PlayerBridge bridge = (PlayerBridge) YoutubeWebPlayer.this.listener;
                Logger2.logInfo("QT_WebMediaPlayer", "onError: what=1002;extra=" + what);
                Message message = Message.obtain();
                message.obj = what;
                message.getData().putInt("error_code", 1002);
                WebMediaPlayer.sendEvent(bridge.player, 10004, message);
            }
        }
    }

    /**
     * Registered on webCore in the constructor; both fields hold the same WeakReference to the
     * given player.
     */
    public final class WebClientCallback extends WebCore.WebViewClientCallback {
        public final WeakReference<YoutubeWebPlayer> hostRef;

        /** The same weak reference, under the name the web core reads. */
        public final WeakReference<YoutubeWebPlayer> playerRef;

        public WebClientCallback(YoutubeWebPlayer host) {
            this.hostRef = new WeakReference<>(host);
            this.playerRef = hostRef;
        }
    }

    @Override
    public final boolean seekTo(int time) {
        Logger2.logDebug("QT_YoutubeWebPlayer", "seekTo position=" + time);
        if (this.pageReady) {
            this.position = time;
            // Milliseconds become whole seconds by truncation: 90500 ms gives 90.5f, then 90.
            this.webCore.loadUrl("javascript:onSeekTo(" + ((int) ((((float) time) / 1000.0f) + 0.0f)) + ")");
            this.seekPending = true;
            return true;
        }
        // Before the page is ready, the seek becomes a reload of the stored url that starts at
        // that second; both branches return true.
        HashMap<String, String> params = new HashMap<>();
        params.put("start_seconds", String.valueOf((int) ((((float) time) / 1000.0f) + 0.0f)));
        playVideo(this.url, params);
        return true;
    }

    public final void loadVideo2(String url, Map<String, String> params) {
        Logger2.logDebug("QT_YoutubeWebPlayer", "executePlay url=" + url);
        // A null or empty url does nothing, leaving playbackState and position unchanged.
        if (!TextUtils.isEmpty(url)) {
            int startSec = 0;
            if (!(params == null || !params.containsKey("start_seconds"))) {
                // start_seconds must parse as an int, or Integer.valueOf throws
                // NumberFormatException.
                startSec = Integer.valueOf(params.get("start_seconds"));
            }
            this.playbackState = 6;
            // escape the id so it stays inside the JS string literal
            String safeUrl = url.replace("\\", "\\\\").replace("'", "\\'");
            webCore.loadUrl("javascript:loadVideo(" + "'" + safeUrl + "'" + "," + startSec + ")");
            // position is kept in milliseconds: start_seconds 90 gives 90000, and the long product
            // is cast back to int.
            this.position = (int) (((long) startSec) * 1000);
        }
    }
}
