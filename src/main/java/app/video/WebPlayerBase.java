package app.video;

import android.content.Context;

import app.player.engine.BasePlayer;
import com.raldanor.lr.web.system.SystemWebView;

public abstract class WebPlayerBase extends BasePlayer {
    public WebCore webCore;
    public int webCoreType;

    public final class NoOpFullScreenListener implements WebCore.FullScreenListener {
    }

    public WebPlayerBase(Context context, SystemWebView webView) {
        super(context);
        this.webCore = webView;
        this.webCoreType = webView.getWebCoreType();
        // The core always gets a listener object here, never null; this one defines no callbacks,
        // so it reacts to nothing.
        this.webCore.setFullScreenListener(new NoOpFullScreenListener());
    }
}
