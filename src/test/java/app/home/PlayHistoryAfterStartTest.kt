/*
 * Starts MainActivity with audio access and lets ten seconds of looper time pass. It then plays a
 * single empty file that ShadowMediaPlayer reports as 600 000 ms long. The test polls the
 * play-history cache under today's date key until a non-zero playDuration appears. Each poll
 * advances the looper 500 ms, sleeps 100 ms of real time and reads the cache through onDbThread.
 * The sleep matters because the job's start waits on the real clock, not only on the looper.
 */
package app.home

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import app.cache.CacheDataSource
import app.music.MusicController
import com.raldanor.musicplayer.MainActivity
import com.raldanor.musicplayer.entity.MusicPlayInfo
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import testsupport.onDbThread
import testsupport.runPendingComposeFrame

/** After the start's permission step (HomeViewModel.onPermissionFinish) the listening-duration job runs: a played song's time reaches today's play history. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class PlayHistoryAfterStartTest {

    @Test
    fun aPlayedSongsTimeReachesThePlayHistory() {
        runPendingComposeFrame()
        val context = RuntimeEnvironment.getApplication()
        ShadowChoreographer.setPaused(true)
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, MainActivity::class.java)
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))   // past the splash: the home asks for no permission
        // The file is empty; its playback comes from the media info registered for its URI on the
        // next line.
        val file = File(Environment.getExternalStorageDirectory(), "Music/history.mp3").apply { parentFile!!.mkdirs(); writeText("") }
        // MediaInfo(600_000, 0) gives a 600 000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(file).toString()), ShadowMediaPlayer.MediaInfo(600_000, 0))
        // Index 0 starts the one-song list at its only song.
        MusicController.playList(listOf(MusicPlayInfo(id = "history", path = file.path, title = "History song", artist = "Artist")), 0)

        // The job starts 5 s (real time) after the permission step; it stores the time played every 15 progress ticks.
        val key = "history_music_history_" + SimpleDateFormat("yyyy-MM-dd").format(Date())
        var played = 0L
        val deadline = System.currentTimeMillis() + 60_000
        while (played == 0L && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(100)
            // A missing row and a stored 0 both read as 0L, so the loop only ends once time is
            // actually recorded.
            played = onDbThread { CacheDataSource.getById2(key) }?.playDuration ?: 0L
        }
        assertTrue("no listening time in the play history", played > 0)
    }
}
