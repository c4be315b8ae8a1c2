/*
 * Writes the given flag into the model's pageShowing value when invoked.
 */
package com.raldanor.musicplayer.ui.music

class PageShowingUpdate(
    private val model: MusicListViewModel,
    private val value: Boolean
) {
    suspend operator fun invoke() {
        model.pageShowing.value = value
    }
}
