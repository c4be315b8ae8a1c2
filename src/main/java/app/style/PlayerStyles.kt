package app.style

import app.dallezo.PlayerThemes
import playstyle.PlayStyleIcon

/** The control icons of the player styles. */
object PlayerStyles {
    /**
     * A downloaded style that ships its own play/pause/next/previous pictures uses them (file
     * paths under its theme folder); any other style uses the built-in drawables.
     */
    fun iconOf(style: Int): PlayStyleIcon {
        val files = PlayerThemes.buildThemeFiles(style)
        val play = files["play"] ?: return PlayStyleIcon()
        return PlayStyleIcon(
            useResourceId = false,
            playPath = play,
            pausePath = files["pause"].orEmpty(),
            nextPath = files["next"].orEmpty(),
            prePath = files["pre"].orEmpty()
        )
    }
}
