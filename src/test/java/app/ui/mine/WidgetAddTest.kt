/*
 * Runs the real MainActivity, opened on its "mine" page, under Robolectric. It clicks through to a
 * gallery widget's add button, waits until one of MusicPlayWidgetManager's widget classes has an
 * id in AppWidgetManager, then plays a generated song and polls that widget's views for its title
 * and artist. The Choreographer is paused from the start, so frames run only as the test advances
 * the looper clock, and the activity is torn down in finally.
 */
package app.ui.mine

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.Environment
import android.os.Looper
import android.widget.TextView
import app.music.MusicController
import com.raldanor.musicplayer.MainActivity
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.appwidget.musicplay.core.MusicPlayWidgetManager
import com.raldanor.musicplayer.entity.MusicPlayInfo
import java.io.File
import java.time.Duration
import org.junit.Assert.assertNotNull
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
import testsupport.awaitTrue
import testsupport.awaitValue
import testsupport.clickInWindows
import testsupport.tone

/**
 * From the start, Me → Style center → Widgets → "Add to home screen" on a widget of the gallery: the launcher places
 * that widget (a new user's widgets are not behind their reward yet), and the placed widget shows the playing song.
 * Own JVM: it drives the player.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class WidgetAddTest {

    @Test
    fun addToHomeScreenPlacesTheWidgetWhichShowsThePlayingSong() {
        val context = RuntimeEnvironment.getApplication()
        ShadowChoreographer.setPaused(true)
        // Granted up front, as the song handed to the player lies under external storage.
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val controller = Robolectric.buildActivity(MainActivity::class.java, MainActivity.PageIntentFactory.createIntent(context, "mine", null)).setup()
        try {
            // Ten seconds of looper time lets every delayed start-up step run before the first
            // click.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))   // past the splash
            assertNotNull("Me's Style center", clickInWindows(context.getString(R.string.mine_tool_style_center)))
            assertNotNull("the Widgets tab", clickInWindows(context.getString(R.string.widgets)))
            assertNotNull("a widget's Add", clickInWindows(context.getString(R.string.widget_styles_add_to_desktop)))
            val widgets = AppWidgetManager.getInstance(context)
            // Checks each configured widget class for a placed id and keeps the first one found,
            // so the test need not know which gallery widget was added.
            val id = awaitValue {
                MusicPlayWidgetManager.widgetConfigs.firstNotNullOfOrNull { widgets.getAppWidgetIds(ComponentName(context, it.widgetCls!!)).firstOrNull() }
            }
            assertNotNull("a widget placed", id)

            val song = tone(File(Environment.getExternalStorageDirectory(), "Music/pinned.mp3"), 60)
            MusicController.playList(listOf(MusicPlayInfo(id = "pinned", path = song.path, title = "Pinned song", artist = "Pinned artist")), 0)
            // Reads a TextView from the view Robolectric holds for the placed widget, giving null
            // if there is no view yet or it lacks that id.
            fun text(view: Int) = shadowOf(widgets).getViewFor(id!!)?.findViewById<TextView>(view)?.text?.toString()
            // Title and artist must both match, so a widget that has only partly updated keeps the
            // poll going.
            assertTrue("the placed widget shows the playing song", awaitTrue {
                text(R.id.appwidget_play_title) == "Pinned song" && text(R.id.appwidget_play_artist) == "Pinned artist"
            })
        } finally {
            controller.pause().stop().destroy()
        }
    }
}
