package app.home

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Environment
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import app.intent2.HomePagerRouter
import app.music.ui.MusicHomeViewModel
import app.music.ui.TAB_VIDEO
import app.player.AudioPlayerManager
import com.raldanor.musicplayer.MainActivity
import com.raldanor.musicplayer.putSongs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration
import testsupport.PhoneMediaStore
import testsupport.texts
import testsupport.tone
import testsupport.windowNodes

/**
 * A video on the device's storage is on the home's Videos tab: the `video` deep link opens the tab, whose list
 * (VideoListViewModel over the media store's videos) shows it; a tap plays it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class VideoListTabTest {

    @Test
    fun theVideoLinkOpensTheTabWhichListsTheStoredVideoAndATapPlaysIt() {
        val context = RuntimeEnvironment.getApplication()
        // Registers the standard external storage directory, where the clip ends up under Music,
        // and marks external storage legacy.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        PhoneMediaStore.install()
        // tone writes clip.mp4 under the cache's songs folder, and putSongs receives that folder.
        // The path check below expects the clip at Music/clip.mp4 on external storage.
        putSongs(tone(File(context.cacheDir, "songs/clip.mp4"), 30, video = true).parentFile)
        ShadowChoreographer.setPaused(true)
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_MEDIA_VIDEO,
            android.Manifest.permission.READ_EXTERNAL_STORAGE)
        // The link's utm_action=video selects the Videos tab at launch; the test makes no
        // navigation call of its own.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("muso://play?utm_action=video"))
        val controller = Robolectric.buildActivity(MainActivity::class.java, link).setup()
        try {
            fun nodes() = windowNodes()
            val deadline = System.currentTimeMillis() + 60_000
            // Polls until some node's texts contain exactly "clip.mp4", idling 200 ms of looper
            // time and sleeping 50 ms per pass.
            while (nodes().none { "clip.mp4" in texts(it) } && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
                Thread.sleep(50)
            }
            assertEquals(MusicHomeViewModel.TAB_VIDEO, HomePagerRouter.listIndexState.value)
            val shown = nodes().flatMap { texts(it) }
            // The tab's label is looked up from MusicHomeViewModel.TAB_VIDEO as a string resource,
            // the same constant compared with the list index above.
            assertTrue("the Videos tab and its row show: $shown", context.getString(MusicHomeViewModel.TAB_VIDEO) in shown && "clip.mp4" in shown)

            // The last clickable node naming the clip, in windowNodes order, is clicked through
            // its semantics action.
            nodes().last { SemanticsActions.OnClick in it.config && "clip.mp4" in texts(it) }.config[SemanticsActions.OnClick].action!!.invoke()
            val player = AudioPlayerManager.getInstance()
            val playing = System.currentTimeMillis() + 60_000
            while (player.playState != 1 && System.currentTimeMillis() < playing) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }
            assertEquals(1, player.playState)
            // The player's current path must be the copy on external storage, not the cache file
            // the clip was generated in.
            assertEquals(File(Environment.getExternalStorageDirectory(), "Music/clip.mp4").path, player.currentMusic?.path)
        } finally {
            controller.pause().stop().destroy()
        }
    }
}
