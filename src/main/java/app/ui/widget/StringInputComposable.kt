/*
 * A composable lambda object that forwards its stored arguments to PlaylistNameField together with
 * the composer it is invoked with.
 */
package app.ui.widget

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.music.ui.CreatePlaylistViewModel

class StringInputComposable(
    private val modifier: Modifier,
    private val text: String,
    private val color: Long,
    private val onTextChange: (String) -> Unit,
    private val onSubmit: () -> Unit,
    private val style: CreatePlaylistViewModel,
    private val changedFlags: Int,
    private val flags: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The changed argument is not used. In its place, the stored changedFlags with bit 1 set
        // go through updateChangedFlags. flags are passed as they are.
        PlaylistNameField(
            modifier = modifier,
            text = text,
            color = color,
            onTextChange = onTextChange,
            onSubmit = onSubmit,
            style = style,
            composer = composer,
            changedFlags = updateChangedFlags(changedFlags or 1),
            flags = flags
        )
    }
}
