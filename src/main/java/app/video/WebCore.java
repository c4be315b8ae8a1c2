/*
 * Abstracts a web view engine for the players: callers attach client, full-screen and JS handlers,
 * load URLs or markup, read back the view and its type, and destroy it.
 */
package app.video;

import android.view.View;

public interface WebCore<T extends View> {
    interface FullScreenListener {
    }

    abstract class WebViewClientCallback {
    }

    void setWebViewClientCallBack(WebViewClientCallback webViewClientCallback);

    void setFullScreenListener(FullScreenListener onWebviewFullScreenListener);

    void setJsHandler(JsHandler jsHandler);

    void loadUrl(String str);

    void loadDataWithBaseURL(String str, String str2, String str3, String str4, String str5);

    T getView();

    void destroy();

    int getWebCoreType();
}
