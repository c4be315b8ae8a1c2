package codec

import android.media.MediaCodecList
import app.log.PreferenceStore
import java.util.concurrent.Future

/** Whether the device decodes E-AC-3 audio, as the start finds out once and stores ("eac3"). */
object CodecSupport {
    /** The running probe, kept while no answer is stored yet. */
    @JvmStatic
    var probeFuture: Future<*>? = null

    /** 1 when a decoder for E-AC-3 is present, else 0. */
    @JvmStatic
    fun probeEac3(): Int = runCatching {
        MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos.any { info ->
            !info.isEncoder && info.supportedTypes.any { it.equals("audio/eac3", ignoreCase = true) }
        }
    }.getOrDefault(false).let { if (it) 1 else 0 }
}

/** Probes the E-AC-3 decoder and stores the answer under "eac3". */
class CodecProbeTask : Runnable {
    override fun run() {
        PreferenceStore.putInt(CodecSupport.probeEac3(), "eac3")
    }
}

/**
 * Runs when an answer is stored already: probes again in the background and stores the new
 * answer, so a system update that adds or drops the decoder is seen from the next start on.
 */
class CodecCacheTask : Runnable {
    override fun run() {
        PreferenceStore.putInt(CodecSupport.probeEac3(), "eac3")
    }
}
