package app.music.ui

internal object ListCacheHolder {
    /**
     * Created once on first access, thread-safely, and shared; entries are untyped.
     */
    val listCache by lazy { ArrayList<Any>() }
}
