package app.style

import app.dallezo.PlayerThemes

/** Rules of the play styles that the player page's background (MusicPlayBg) applies. */
object PlayStyleRules {
    /**
     * Whether the style's background gets the page's dark overlay on the cover page too (0.3, and
     * 0.6 on the lyrics page): the downloaded styles whose background is a whole picture or video
     * ("pureBg", "video"), over which the page's controls are drawn.
     */
    fun isDimStyle(style: Int): Boolean = PlayerThemes.getThemeType(style).let { it == "pureBg" || it == "video" }
}
