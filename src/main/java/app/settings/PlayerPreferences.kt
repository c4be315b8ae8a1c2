package app.settings

import app.dallezo.AppPrefs
import app.music.MusicPreferences

/** The now-playing page's guide and entrance flags. */
object PlayerPreferences {
    /** The immersive guide is shown until the full-screen guide has been seen. */
    fun isImmersiveGuideNeeded(): Boolean = AppPrefs.showPlayFullScreenGuide

    /** The equalizer entrance's red-dot state (2: the dot shows). */
    val equalizerEntranceState: Int get() = MusicPreferences.showEqualizerRedDot
}
