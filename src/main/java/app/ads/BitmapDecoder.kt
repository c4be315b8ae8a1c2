/*
 * Decodes an input stream into a Bitmap using BitmapFactory, returning null when the data cannot
 * be decoded.
 */
package app.ads

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.InputStream

object BitmapDecoder : (InputStream) -> Bitmap? {
    override fun invoke(p1: InputStream): Bitmap? = BitmapFactory.decodeStream(p1)
}
