package app.music.ui

internal object ListCacheHolder {
    /**
     * Created once on first access, thread-safely, and shared: the songs a list hands to the
     * batch operation page.
     */
    val listCache = lazy { ArrayList<UIAudioInfo>() }
}
