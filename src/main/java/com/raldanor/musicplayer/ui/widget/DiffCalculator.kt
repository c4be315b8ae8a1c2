/*
 * Computes a RecyclerView diff between the adapter's current list and a new list, as a suspend
 * function of a coroutine scope so it can run inside a coroutine.
 */
package com.raldanor.musicplayer.ui.widget

import androidx.recyclerview.widget.DiffUtil
import com.raldanor.musicplayer.ui.widget.adapter.MusicListAdapter
import com.raldanor.musicplayer.ui.widget.adapter.MusicListDiff
import kotlinx.coroutines.CoroutineScope
import app.music.ui.UIAudioInfo as AudioItem

class DiffCalculator(
    private val adapter: MusicListAdapter,
    private val oldList: ArrayList<AudioItem>,
    private val newList: List<AudioItem>,
) : suspend (CoroutineScope) -> DiffUtil.DiffResult {
    override suspend fun invoke(scope: CoroutineScope): DiffUtil.DiffResult {
        // Locking on the adapter keeps this diff from overlapping other code that synchronizes on
        // the same adapter.
        return synchronized(adapter) {
            // Copying newList snapshots it, so later changes to the caller's list do not affect
            // the diff.
            DiffUtil.calculateDiff(MusicListDiff(oldList, ArrayList(newList)))
        }
    }
}
