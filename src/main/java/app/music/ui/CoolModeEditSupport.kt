package app.music.ui

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.ui.Modifier
import app.albeza.DravoVoPropertyData

// The names the cool-mode edit sheet (CoolModeEditBottomSheetKt) reads on a model's properties: each edit makes a
// changed copy, which the sheet keeps as its local state and hands to its caller.

fun DravoVoPropertyData.updateHeight(height: Float) = copy(height = height)

fun DravoVoPropertyData.updateColors(colors: List<Int>) = copy(colors = colors)

fun DravoVoPropertyData.updateTransparency(alpha: Float) = copy(alpha = alpha)

fun DravoVoPropertyData.updateSpeed(speed: Float) = copy(speed = speed)

val DravoVoPropertyData.colorList: List<Int> get() = colors

val DravoVoPropertyData.transparency: Float get() = alpha

/** The sheet's card sits at the bottom of the screen, clear of the navigation bar. */
internal fun Modifier.bottomSheetModifier(): Modifier = navigationBarsPadding()
