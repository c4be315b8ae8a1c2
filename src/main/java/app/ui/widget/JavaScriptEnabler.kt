/*
 * Shared callback that turns on JavaScript for each WebView passed in.
 */
package app.ui.widget

import android.webkit.WebView

object JavaScriptEnabler : Function1<WebView, Unit> {
    override fun invoke(webView: WebView) {
        webView.settings.javaScriptEnabled = true
    }
}
