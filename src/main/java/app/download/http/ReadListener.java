package app.download.http;

public interface ReadListener {
    /**
     * Both callbacks carry the same request flag.
     */
    void onStateChanged(int state, boolean request);
    void onReady(boolean request);
}
