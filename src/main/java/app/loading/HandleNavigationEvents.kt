/*
 * Connects a WebViewNavigator's event stream to a WebView. Invoking the object collects the
 * navigator's navigation events and applies each one to the view in the order emitted, through
 * NavigationCollector.
 */
package app.loading

import android.webkit.WebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class HandleNavigationEvents(private val navigator: WebViewNavigator, private val webView: WebView) :
    suspend (CoroutineScope) -> Nothing {

    /**
     * The Nothing return type means the collect call never completes normally; it ends only by
     * cancellation of the calling coroutine or by an exception.
     */
    override suspend fun invoke(scope: CoroutineScope): Nothing {
        val flow = navigator.getNavigationEvents()
        val collector = NavigationCollector(webView)
        flow.collect(collector)
    }

    class NavigationCollector(private val webView: WebView) : FlowCollector<WebViewNavigator.NavigationEvent> {
        override suspend fun emit(event: WebViewNavigator.NavigationEvent) {
            // LoadHtml maps to loadDataWithBaseURL with its base URL, MIME type, encoding and
            // history URL; LoadUrl maps to loadUrl with its extra headers.
            when (event) {
                is WebViewNavigator.NavigationEvent.LoadHtml -> {
                    webView.loadDataWithBaseURL(event.baseUrl, event.html, event.mimeType, event.encoding, event.historyUrl)
                }
                is WebViewNavigator.NavigationEvent.LoadUrl -> {
                    webView.loadUrl(event.url, event.additionalHttpHeaders)
                }
            }
        }
    }
}
