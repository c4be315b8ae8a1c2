/*
 * Decodes an audio file's embedded cover art through PlatformSupport. It returns no original size,
 * so BaseDecoder uses the bitmap's own dimensions, and a null cover makes decode throw.
 */
package media.decode

import android.graphics.Bitmap
import coil.request.Options
import coil.decode.ImageSource
import app.network.PlatformSupport

class AudioCoverDecoder(
    private val source: ImageSource,
    options: Options,
) : BaseDecoder(source.file().toString(),options) {

    override fun decodeBitmap(): Pair<Bitmap?,Pair<Int, Int>?> {
        val path = source.file().toString()
        return Pair(PlatformSupport.loadCoverArt(path),null)
    }
}
