package app.playdetail

import app.intent2.PlayerUiState
import androidx.compose.runtime.snapshots.Snapshot
import android.net.Uri
import android.os.Environment
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.layout.LayoutInfo
import app.dallezo.AppPrefs
import app.dallezo.ViewModelStores
import app.intent2.HomePagerRouter
import app.intent2.MusicPlayPage
import app.intent2.PlayDetailsPage
import app.music.MusicController
import app.music.MusicPreferences
import app.musicplay.findViewModel
import app.musicplay.PlayerUiEvent
import app.musicplay.viewState
import coil.compose.AsyncImagePainter
import com.raldanor.musicplayer.entity.MusicPlayInfo
import java.io.File
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import testsupport.awaitValue
import testsupport.composeRoots
import testsupport.runPendingComposeFrame

/**
 * The player page draws the song's cover once: the default style ("Full-screen cover") through the cover page
 * (PlayCover), a style with a cover of its own ("Spectrum animation", chosen on the style page) through its
 * background alone. The page opens as the play bar opens it, in the root page's sheet.
 */
@RunWith(RobolectricTestRunner::class)
class PlayCoverTest {

    @Test
    fun theCoverIsDrawnOnceInEachStyle() {
        val file = File(Environment.getExternalStorageDirectory(), "Music/cover.mp3").apply { parentFile!!.mkdirs(); writeText("") }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(file).toString()), ShadowMediaPlayer.MediaInfo(60000, 0))
        val cover = File(file.parentFile, "cover.png").path
        MusicPreferences.loopMode = 1
        MusicController.playList(listOf(MusicPlayInfo(id = "cover", path = file.path, title = "Cover song", cover = cover)), 0)
        // The listen-together button's Lottie loops forever: frames come only as the clock is moved on.
        ShadowChoreographer.setPaused(true)
        runPendingComposeFrame()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        PlayerUiState.setPrivacyAgreed(false) // as MainActivity's start does before any page,
        Snapshot.sendApplyNotifications() // and Compose's next frame applies the states made
        HomePagerRouter.navigate(MusicPlayPage.route)   // the play bar's tap opens the player page's sheet,
        activity.setContent { PlayDetailsPage() }       // which the root page shows
        // The images of the page that load the song's cover (its layout nodes' children: LayoutNode's own list).
        fun covers(info: LayoutInfo): Int = info.getModifierInfo().count {
            val painter = it.modifier.javaClass.declaredFields.firstOrNull { f -> f.name == "painter" }?.apply { isAccessible = true }?.get(it.modifier)
            (painter as? AsyncImagePainter)?.request?.data == cover
        } + (info.javaClass.getMethod("getChildren\$ui_release").invoke(info) as List<*>).sumOf { covers(it as LayoutInfo) }
        fun coversShown() = composeRoots(activity.window.decorView).sumOf { covers(it.semanticsOwner.rootSemanticsNode.layoutInfo) }

        val viewModel = awaitValue { findViewModel()?.takeIf { it.playInfo?.cover == cover } }!!
        assertNotNull("the default style shows the cover once", awaitValue { coversShown().takeIf { it == 1 } })

        AppPrefs.pageStyleType = 1   // the style page's Use on "Spectrum animation"; closing the page takes it up
        viewModel.handleAction(PlayerUiEvent.ShowPlayStylePage(false))
        assertNotNull("the spectrum style's layer, its visualizer kept",
            awaitValue { ViewModelStores.viewModelStores["play_style_one_visualizer"].takeIf { viewModel.viewState.playStyle == 1 } })
        assertNotNull("the spectrum style's own cover, and no second one", awaitValue { coversShown().takeIf { it == 1 } })
    }
}
