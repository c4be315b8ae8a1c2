package playstyle

import com.raldanor.musicplayer.entity.MusicPlayInfo

/**
 * Supplies the captured track's cover string when called, or null when no track was given.
 */
class CoverUrlLambda(private val info: MusicPlayInfo?) : Function0<String?> {

    override fun invoke(): String? {
        return info?.cover
    }

}
