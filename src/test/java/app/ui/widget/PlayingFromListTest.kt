/*
 * Starts the full MainActivity on the songs page over a one-song library written with tone and
 * registered by putSongs. It then taps that song's row and checks what PlayingListViewModel
 * reports as the queue's source. External storage is set up as legacy and the audio permissions
 * are granted before launch so the library can be read. The choreographer is paused, so the test
 * advances the main looper and draws the root by hand to get the list laid out.
 */
package app.ui.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.player.AudioPlayerManager
import com.raldanor.musicplayer.MainActivity
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.putSongs
import org.junit.Assert.assertEquals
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
import testsupport.awaitValue
import testsupport.findTextView
import testsupport.tone

/** A song tapped on the songs tab plays that list, and the queue's "Playing from" names it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class PlayingFromListTest {

    @Test
    fun theQueueNamesTheSongsTab() {
        val context = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().path)
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        putSongs(tone(File(context.cacheDir, "songs/from.mp3"), 30, title = "From Song").parentFile)
        ShadowChoreographer.setPaused(true)
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        // The intent factory opens the activity on the "all_song" page.
        val controller = Robolectric.buildActivity(MainActivity::class.java, MainActivity.PageIntentFactory.createIntent(context, "all_song", null)).setup()
        val store = ViewModelStore()
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))   // past the splash
            val root = controller.get().window.decorView
            val title = awaitValue {
                // Drawing lays the songs list out, as a frame on a device does.
                root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
                findTextView(root, "From Song")
            }
            // The text view itself need not take clicks: walking up from it finds the nearest
            // clickable view, itself included, and clicks that.
            generateSequence(title) { it.parent as? View }.first { it.isClickable }.performClick()
            // Waits until the player has switched to this song before the queue is looked at.
            awaitValue { AudioPlayerManager.getInstance().currentMusic?.takeIf { it.title == "From Song" } }

            val queue = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[PlayingListViewModel::class.java]
            // The subtitle may still be empty when the view model is made, so wait for a non-empty
            // value before comparing.
            awaitValue { queue.subtitle.value.ifEmpty { null } }
            assertEquals(context.getString(R.string.songs), queue.subtitle.value)
        } finally {
            store.clear()
            controller.pause().stop().destroy()
        }
    }
}
