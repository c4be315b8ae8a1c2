package app.dallezo

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/*
 * The player-style lookups the full-screen player calls by these names: whether a style's files are there
 * (PlayerThemes.checkThemeFiles: 0 when one is missing), a style's type (PlayerThemes.getThemeType) and the cover's
 * colours (CoverImageSaver.loadWithCallback).
 */

fun playStyleRes(style: Int): Int = PlayerThemes.checkThemeFiles(style)

fun playStyleType(style: Int): String = PlayerThemes.getThemeType(style)

suspend fun extractCoverColors(cover: Any?, callback: (Color?, Brush?) -> Unit) =
    CoverImageSaver.loadWithCallback(cover, callback)
