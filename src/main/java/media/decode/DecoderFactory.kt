/*
 * Picks a decoder by MIME type prefix: video gets a frame decoder and audio a cover-art decoder. A
 * missing or other type returns null so Coil tries its other decoders.
 */
package media.decode

import coil.decode.Decoder
import coil.request.Options
import coil.ImageLoader
import coil.fetch.SourceResult

class DecoderFactory : Decoder.Factory {
    override fun create(
        result: SourceResult, options: Options, imageLoader: ImageLoader
    ): Decoder? {
        val mimeType = result.mimeType
        return when {
            mimeType?.startsWith("video/")==true -> VideoFrameDecoder(result.source, options)
            mimeType?.startsWith("audio/")==true -> AudioCoverDecoder(result.source, options)
            else -> null
        }
    }
}
