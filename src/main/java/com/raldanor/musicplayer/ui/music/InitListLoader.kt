/*
 * Applies a loaded song list: sets the playlist name, refreshes the list and the UI callback, then
 * reloads or clears room cards by list size.
 */
package com.raldanor.musicplayer.ui.music

import app.util4.AppUtils
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.audio.AudioInfo
import dorrerix.DorreRixMatchRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.AppScopes as AppScope
import app.util.SettingsStore as AppSettings

internal class InitListLoader(private val model: MusicListViewModel) {

    suspend operator fun invoke(list: List<AudioInfo>?) {
        model.playlistName = AppUtils.getString(R.string.songs)
        model.refreshList(list)
        withContext(Dispatchers.Main, RefreshListRunner(model))
        AppUtils.withMain(RoomCardTrimmer(list, model))
        // Matching runs only for a positive config value, in a launched IO coroutine that this
        // call does not wait for.
        if (AppSettings.dorreRixConfig() > 0L) {
            AppScope.get().launch(Dispatchers.IO) { DorreRixMatchRunner(list).invoke(this) }
        }
    }
}
