package app.video;

/** Receives what the web player's page reports through the WebView (its errors). */
public interface JsHandler {
    void onError(String what);
}
