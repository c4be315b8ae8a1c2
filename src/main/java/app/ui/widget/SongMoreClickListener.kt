/*
 * Handles a click on a song row's child view. It casts the item to UIAudioInfo and asks the view
 * model to show the more-options dialog for that song. It then logs a "song_more" event tagged
 * with the list type's value.
 */
package app.ui.widget

import android.view.View
import app.music.ui.MusicBatchEvent
import com.raldanor.musicplayer.ui.music.MusicListViewModel
import app.music.ui.PlaylistType
import app.music.ui.UIAudioInfo
import adapter.BaseAdapter
import app.util.AnalyticsEvents

class SongMoreClickListener(
    @JvmField val `$listType`: PlaylistType,
    @JvmField val `$viewModel`: MusicListViewModel,
) : BaseAdapter.ChildClickCallback {
    override fun onChildClick(v: View?, item: Any?) {
        // The cast throws if the item is null or is not a UIAudioInfo.
        val audio = item as UIAudioInfo
        val playlistVM = `$viewModel`
        val listType = `$listType`
        playlistVM.dispatch(MusicBatchEvent.ShowMoreDialog(true, audio))
        AnalyticsEvents.trackEvent("song_more", listType.value)
    }
}
