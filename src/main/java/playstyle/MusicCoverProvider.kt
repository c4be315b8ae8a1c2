/*
 * Returns the cover of the given play info, or null without one.
 */
package playstyle

import com.raldanor.musicplayer.entity.MusicPlayInfo

class MusicCoverProvider(private val info: MusicPlayInfo?) : Function0<String?> {
    override fun invoke(): String? {
        return info?.cover
    }
}
