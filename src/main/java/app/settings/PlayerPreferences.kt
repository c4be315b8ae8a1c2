package app.settings

import app.dallezo.AppPrefs

/** The now-playing page's guide and entrance flags. */
object PlayerPreferences {
    /** The immersive guide is shown until the full-screen guide has been seen. */
    fun isImmersiveGuideNeeded(): Boolean = AppPrefs.showPlayFullScreenGuide

    /** 2 while the equalizer entrance still carries its red dot. */
    val equalizerEntranceState: Int get() = if (AppPrefs.showGroupRedDot) 2 else 0
}
