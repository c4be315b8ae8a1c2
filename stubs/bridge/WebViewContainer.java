package bridge;

import android.content.Context;

/**
 * Stand-in for the WebView JavaScript bridge library (not served; see {@link WebViewHost}): the view
 * that hosts a bridge. A WebView subclass fulfils it with its own getContext() and loadUrl(url).
 */
public interface WebViewContainer {
    Context getContext();

    void loadUrl(String url);
}
