package media.decode

import android.graphics.Bitmap
import app.image.FetchOptions
import app.image.ImageSource
import app.network.PlatformSupport

class AudioCoverDecoder(
    private val source: ImageSource,
    options: FetchOptions,
) : BaseDecoder(source.file().toString(),options) {

    override fun decodeBitmap(): Pair<Bitmap?,Pair<Int, Int>?> {
        val path = source.file().toString()
        // No size is returned, so the base decoder falls back to the cover bitmap's own width and
        // height.
        return Pair(PlatformSupport.loadCoverArt(path),null)
    }
}
