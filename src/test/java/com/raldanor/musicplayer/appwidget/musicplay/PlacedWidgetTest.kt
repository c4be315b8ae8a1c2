package com.raldanor.musicplayer.appwidget.musicplay

import android.appwidget.AppWidgetManager
import android.os.Environment
import android.view.View
import android.widget.TextView
import app.music.MusicController
import app.music.MusicPreferences
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.entity.MusicPlayInfo
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.awaitValue
import testsupport.tone

/**
 * A widget placed on the home screen shows the playing song in its own title and artist views, and its next button
 * plays the queue's next song. Own JVM: it drives the player.
 */
@RunWith(RobolectricTestRunner::class)
class PlacedWidgetTest {

    @Test
    fun thePlacedWidgetShowsThePlayingSongAndItsNextPlaysTheNext() {
        val songs = (1..2).map {
            val file = tone(File(Environment.getExternalStorageDirectory(), "Music/widget$it.mp3"), 60)
            MusicPlayInfo(id = "widget$it", path = file.path, title = "Widget song $it", artist = "Widget artist $it")
        }
        MusicPreferences.loopMode = 1
        // Placed as a launcher places it: the provider's APPWIDGET_ENABLED, then the widget of its layout.
        val widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
        val id = widgets.createWidget(MusicPlayAppWidget1::class.java, R.layout.layout_appwidget_music_play_1)
        fun text(view: Int) = widgets.getViewFor(id)!!.findViewById<TextView>(view)!!.text.toString()
        fun shows(song: MusicPlayInfo) = awaitValue { song.takeIf { text(R.id.appwidget_play_title) == it.title && text(R.id.appwidget_play_artist) == it.artist } }

        MusicController.playList(songs, 0)
        assertNotNull("the widget shows the playing song", shows(songs[0]))
        widgets.getViewFor(id)!!.findViewById<View>(R.id.app_widget_play_next)!!.performClick()
        assertNotNull("the widget's next plays the next song", shows(songs[1]))
        assertEquals("widget2", MusicController.currentSong()?.id)
    }
}
