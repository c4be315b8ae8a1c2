/*
 * Plays the item at a fixed index through VideoListViewModel, using the playback mode read at
 * click time.
 */
package app.home

import app.player.PlaybackHelper

internal class SelectItemAction(
    private val state: VideoListViewModel,
    private val index: Int,
) : () -> Unit {
    override fun invoke() { state.dispatch(MediaAction.Play(index, PlaybackHelper.getPlayMode())) }
}
