package app.musicplay

import app.intent2.PlayerUiState
import androidx.compose.runtime.snapshots.Snapshot
import android.os.Environment
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.media.audio.AudioRepo
import app.music.MusicController
import app.music.MusicPreferences
import app.playlist.FavoritePlaylistStore
import app.render.toAudioItem
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import media.MediaQuery
import media.QueryType
import media.SortField
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowEnvironment
import testsupport.awaitValue
import testsupport.onDbThread
import testsupport.runPendingComposeFrame
import testsupport.texts
import testsupport.tone
import testsupport.windowNodes

/**
 * The player page follows the song: after Next it shows the song that now plays, with that song's own Like state
 * (the first song liked, the second not), and the page's heart likes and unlikes the playing song. Own JVM: it drives
 * the player and the favourites.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerPageSongChangeTest {

    @Test
    fun nextShowsTheNextSongWithItsOwnLikeState() {
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        val folder = File(Environment.getExternalStorageDirectory(), "Music")
        (1..2).forEach { tone(File(folder, "next_$it.mp3"), 120) }
        val repo = AudioRepo()
        val (_, audios) = onDbThread { repo.loadFolderAudioToDb(folder.path, true, null) }
        onDbThread { repo.queryAudioInfoList(MediaQuery(QueryType.FOLDER, SortField.NAME, false, folderPaths = listOf(folder.path)), false) }
        val songs = audios.sortedBy { it.path }.map { it.toAudioItem().getCurrentInfo() }
        // The first song is liked (the heart's store call), the second not.
        CoroutineScope(Dispatchers.Main).launch { FavoritePlaylistStore.load() }
        assertNotNull(awaitValue { FavoritePlaylistStore.isInitialized.takeIf { it } })
        runBlocking { FavoritePlaylistStore.toggleCollect(songs[0].id) }
        assertNotNull(awaitValue { FavoritePlaylistStore.isCollected(songs[0].id).takeIf { it } })
        MusicPreferences.loopMode = 1
        ShadowChoreographer.setPaused(true)
        runPendingComposeFrame()
        MusicController.playList(songs, 0)
        awaitValue { MusicController.currentSong()?.takeIf { MusicController.isPlaying() } }
        PlayerUiState.setPrivacyAgreed(false) // as MainActivity's start does before any page,
        Snapshot.sendApplyNotifications() // and Compose's next frame applies the states made
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { MusicPlayPage() }
        val viewModel = awaitValue { findViewModel()?.takeIf { it.playerStatus.isLoaded } }!!
        fun shows(index: Int, liked: Boolean) = awaitValue {
            val shown = windowNodes(merged = false).flatMap { texts(it) }
            (songs[index].title in shown && songs[1 - index].title !in shown && viewModel.viewState.isFavorite == liked).takeIf { it }
        }

        viewModel.handleAction(PlayerUiEvent.Next)
        assertNotNull("after Next the second song is shown, not liked", shows(1, false))
        // The page's heart (its click handler) likes, unlikes and likes the playing song: the heart follows the store.
        for (liked in listOf(true, false, true)) {
            viewModel.toggleFavorite()
            assertNotNull("the heart shows the second song liked: $liked", shows(1, liked)?.takeIf { FavoritePlaylistStore.isCollected(songs[1].id) == liked })
        }
        viewModel.handleAction(PlayerUiEvent.Next)
        assertNotNull("after Next again the first song is shown, liked", shows(0, true))
    }
}
