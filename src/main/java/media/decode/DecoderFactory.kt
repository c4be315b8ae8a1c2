package media.decode

import app.image.Decoder
import app.image.FetchOptions
import app.image.ImageLoader2
import app.lookup.LookupKey

class DecoderFactory : Decoder.Factory {
    override fun create(
        result: LookupKey, options: FetchOptions, imageLoader: ImageLoader2
    ): Decoder? {
        val mimeType = result.name
        // Only names starting with video/ or audio/ get a decoder. Any other or null name returns
        // null.
        return when {
            mimeType?.startsWith("video/")==true -> VideoFrameDecoder(result.source, options)
            mimeType?.startsWith("audio/")==true -> AudioCoverDecoder(result.source, options)
            else -> null
        }
    }
}
