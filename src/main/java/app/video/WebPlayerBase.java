package app.video;

import android.content.Context;

import app.player.engine.BasePlayer;
import com.raldanor.lr.web.system.SystemWebView;

public abstract class WebPlayerBase extends BasePlayer {
    public WebCore webCore;
    public int webCoreType;

    public final class NoOpFullScreenListener implements WebCore.FullScreenListener {
    }

    /** The player's full-screen listener on its web core: tells the core which player it serves. */
    public final class FullScreenCallback implements WebCore.FullScreenListener {
        public final WebPlayerBase owner = WebPlayerBase.this;
    }

    public WebPlayerBase(Context context, SystemWebView webView) {
        super(context);
        this.webCore = webView;
        this.webCoreType = webView.getWebCoreType();
        // The core always gets a listener object here, never null; through it the core finds this
        // player's full-screen listener.
        this.webCore.setFullScreenListener(new FullScreenCallback());
    }
}
