/*
 * Callback that, when invoked, switches the music list view model into editing mode.
 */
package app.music.ui

import kotlin.jvm.internal.Lambda
import com.raldanor.musicplayer.ui.music.MusicListViewModel

class EnableFlagAction(
    val owner: MusicListViewModel
) : Lambda<Unit>(0), () -> Unit
{
    override fun invoke() {
        owner.isEditing = true
    }
}
