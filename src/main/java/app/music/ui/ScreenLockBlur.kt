package app.music.ui

import android.content.Context
import android.graphics.Bitmap
import app.util.BitmapBlur

/** The lock screen's background blur, by the argument names its callers give. */
internal object ScreenLockBlur {
    fun scaleAndBlurBitmap(context: Context, inputBitmap: Bitmap, radius: Float, scale: Float): Bitmap =
        BitmapBlur.scaleAndBlurBitmap(context, inputBitmap, radius, scale)
}
