package app.ui.widget

import androidx.compose.runtime.Composable
import app.theme.LocalThemeData

/**
 * Whether the play bar's cover may fill its whole 48dp round: on a light theme it does; on a dark one it
 * stays 45dp so a thin ring of the bar's second background shows around it.
 */
@Composable
fun isWithSystemSafe(): Boolean = LocalThemeData.current.isLight

/** The cover of the listening room being played, shown in the middle of the bar's disc; null without a room. */
val app.music.ui.PlayingViewState.roomAvatar: String?
    get() = app.music.MusicController.roomInfo.value?.cover

/**
 * Whether the bar may be swiped to another song while a room plays: not during a Listen Together session,
 * where the songs follow the session.
 */
val app.musicplay.MusicPlayViewModel.canSwitchSong: androidx.compose.runtime.State<Boolean>
    get() = androidx.compose.runtime.mutableStateOf(!app.dallezo.DalleZoManager.isActive)

/** Whether the mini play bar is on screen, so lists can leave room for it under their last row. */
fun isShown(): Boolean = isMusicPlayBarShown()
