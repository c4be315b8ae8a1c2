/*
 * Hands out a new ParticleUpdater built around the held LtDisplayMsgView on every invocation.
 */
package dallezo

import com.raldanor.musicplayer.ui.music.play.dallezo.LtDisplayMsgView

class DisplayMsgViewFactory(private val lt: LtDisplayMsgView) : Function0<ParticleUpdater> {
    override fun invoke(): ParticleUpdater {
        return ParticleUpdater(lt)
    }
}
