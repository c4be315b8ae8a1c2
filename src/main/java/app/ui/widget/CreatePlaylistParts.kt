package app.ui.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.music.ui.CreatePlaylistViewModel
import app.music.ui.CreatePlaylistViewModel.ViewAction
import app.theme.currentTextStyle
import app.util.AnalyticsEvents

/** The songs the new playlist gets, under the name the create-playlist dialog uses. */
val CreatePlaylistViewModel.audioIds: MutableList<String> get() = selectedIds

/** The name typed so far. */
val CreatePlaylistViewModel.inputText: String get() = getInputText()

fun CreatePlaylistViewModel.updateInputText(text: String) = onAction(ViewAction.ValueChange(text))

fun CreatePlaylistViewModel.clearInputText() = onAction(ViewAction.ValueChange(""))

/** The dialog's confirm: create the playlist under the typed name, then close the dialog (true). */
fun CreatePlaylistViewModel.confirmCreate(onDismiss: (Boolean) -> Unit) =
    onAction(ViewAction.CreatePlaylist { onDismiss(true) })

/** The keyboard's Done: create the playlist under the typed name. */
fun CreatePlaylistViewModel.onImeDone() = onAction(ViewAction.CreatePlaylist { })

/** A playlist action ([value]: what was done) with the place it came from. */
fun AnalyticsEvents.sendEvent(value: String, source: String?) = playlistAction(act = value, from = source)

/** The colour at [alpha]. */
fun colorWithAlpha(color: Color, alpha: Float): Color = color.copy(alpha = alpha)

/** The theme's mask (the scrim over the home background). */
@Composable
fun maskColor(): Color = currentTextStyle().backgroundMask

/** The create-playlist view model's action, under the name the dialog's lifted listeners send it by. */
fun app.music.ui.CreatePlaylistViewModel.dispatch(action: app.music.ui.CreatePlaylistViewModel.ViewAction) = onAction(action)
