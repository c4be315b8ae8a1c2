/*
 * Saves edited lyrics only when the text differs from the original, raising isSavingState around
 * the database write. onSave is called only on success. The save event and onBack always follow a
 * completed attempt or an unchanged text.
 */
package app.music.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import app.util.AnalyticsEvents
import lyrics.LyricsInfo
import lyrics.MusicLyricsSave

suspend fun saveLyrics(
            textState: MutableState<TextFieldValue>,
            original: LyricsInfo,
            songId: String,
            onSave: (String, String) -> Unit,
            onBack: () -> Unit,
            isSavingState: MutableState<Boolean>
        ) {
            // Only the plain text is compared, so styling spans alone never count as an edit.
            val newText = textState.value.annotatedString.text
            val oldText = original.originalContent

            if (newText == oldText) {
                AnalyticsEvents.logEvent("edit_lyrics_save")
                onBack()
                return
            }

            // The flag is true only across the suspending save. An exception from the save leaves
            // it true and skips onBack.
            isSavingState.value = true

            val success = MusicLyricsSave.saveLyricIntoDb(songId, newText)

            isSavingState.value = false
            if (success) {
                onSave(songId, newText)
            }
            AnalyticsEvents.logEvent("edit_lyrics_save")
            onBack()
        }
