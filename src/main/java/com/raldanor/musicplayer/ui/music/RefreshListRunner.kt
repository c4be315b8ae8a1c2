/*
 * Invokes the model's list refresh callback when one is set; with no callback it does nothing.
 */
package com.raldanor.musicplayer.ui.music

import kotlinx.coroutines.CoroutineScope

internal class RefreshListRunner(private val model: MusicListViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val block = model.refreshMusicList ?: return
        block.invoke()
    }
}
