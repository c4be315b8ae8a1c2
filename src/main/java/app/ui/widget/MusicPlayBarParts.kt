package app.ui.widget

import androidx.compose.runtime.Composable
import app.theme.LocalThemeData

/**
 * Whether the play bar's cover may fill its whole 48dp round: on a light theme it does; on a dark one it
 * stays 45dp so a thin ring of the bar's second background shows around it.
 */
@Composable
fun isWithSystemSafe(): Boolean = LocalThemeData.current.isLight
