package app.hide

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.permission.CheckIcon
import app.theme.ThemeMode
import app.theme.getThemeState

// The pieces of the hidden files page (HiddenSongPage, route hide_song_page) under the names it calls them by.

/** A row's selection mark. */
@Composable
fun CheckBox(modifier: Modifier, isSelected: Boolean) = app.permission.CheckBox(modifier, isSelected)

/** The mark of the chosen filter in the filter menu. */
@Composable
fun SelectRadio(modifier: Modifier, isSelected: Boolean) = CheckIcon(modifier, isSelected)

/** Whether the theme is a picture skin (the custom themes), over which the empty hint gets a card of its own. */
@Composable
fun isSkinMode(): Boolean = getThemeState() == ThemeMode.Custom || getThemeState() == ThemeMode.Custom2
