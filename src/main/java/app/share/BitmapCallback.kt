package app.share

import android.graphics.Bitmap

// Simple function wrapper for bitmap callback
class BitmapCallback(val callback: (Bitmap) -> Unit) : (Bitmap) -> Unit {
    /**
     * Forwards each bitmap unchanged to the wrapped callback.
     */
    override fun invoke(p1: Bitmap) {
        callback(p1)
    }
}
