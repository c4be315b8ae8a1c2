package app.settings

import app.music.MusicPreferences

/** The desktop lyrics' switch that the overlay-permission check sets: the stored "show desktop lyrics" flag. */
object BriteViaState {
    var enabled: Boolean
        get() = MusicPreferences.showLyricsDesktop
        set(value) { MusicPreferences.showLyricsDesktop = value }
}
