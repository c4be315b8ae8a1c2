/*
 * Session publisher bound to a WebView, with JavaScript switched on so the page can be called from
 * native code.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.webkit.WebView;

public final class WebViewAdUnit extends SessionPublisher {
    @SuppressLint({"SetJavaScriptEnabled"})
    public WebViewAdUnit(String creativeId, WebView webView) {
        super(creativeId);
        // A null WebView is allowed, and the setting is written only when JavaScript is off.
        if (!(webView == null || webView.getSettings().getJavaScriptEnabled())) {
            webView.getSettings().setJavaScriptEnabled(true);
        }
        this.webViewRef = new WebViewRef(webView);
    }
}
