/*
 * Captures a WebView and a script when built and, when run, passes both to the static
 * WebViewScriptHandler.evaluateScript on whichever thread runs it.
 */
package app.ads;

import android.webkit.WebView;

public final class WebViewScriptRunner implements Runnable {
    public final WebViewScriptHandler owner;
    public final String script;
    public final WebView webView;

    public WebViewScriptRunner(WebViewScriptHandler owner, WebView webView, String script) {
        this.owner = owner;
        this.webView = webView;
        this.script = script;
    }

    @Override // java.lang.Runnable
    public final void run() {
        WebViewScriptHandler.evaluateScript(this.webView, this.script);
    }
}
