package app.musicplay

import app.intent2.PlayerUiState
import androidx.compose.runtime.snapshots.Snapshot
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import app.audio.model.AudioLyricsInfo
import app.britevia.LyricsDesktopController
import app.context.AppContext
import app.playdetail.PlayStarViewModel
import app.dallezo.ViewModelStores
import app.music.MusicPreferences
import app.player.AudioPlayerManager
import app.player.PlayQueueManager
import app.playpage.MusicPlayDialogs
import billing.BillingManager
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.ui.britevia.LyricsDesktopService
import com.raldanor.musicplayer.ui.music.LyricsViewModel
import datamanager.AudioDataManager
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import testsupport.awaitValue
import testsupport.clickInWindows
import testsupport.onDbThread
import testsupport.runPendingComposeFrame
import testsupport.texts
import testsupport.toggle
import testsupport.windowNodes

/**
 * The player's lyrics page shows the playing song's lines, or, without any, imports a picked file; the lyrics sync sheet: synced lyrics make
 * the player offer it (lyricsStatus 1);
 * Delay shows the lines 500 ms later (offset -500, kept in the song's lyrics record) and Reset
 * returns to the song's own timing.
 */
@RunWith(RobolectricTestRunner::class)
class LyricsSyncAdjustTest {

    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        ViewModelStores.remove("music_play")
        BillingManager.getPremiumState().value = false
    }

    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** Taps one of the sheet's round buttons, the bottom row left to right: 0 Delay, 1 Reset, 2 Advance. */
    private fun tapSyncButton(position: Int) {
        val buttons = windowNodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null && texts(it).isEmpty() }
        val row = buttons.filter { it.boundsInWindow.top == buttons.maxOf { b -> b.boundsInWindow.top } }.sortedBy { it.boundsInWindow.left }
        row[position].config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun storedOffset() = onDbThread { AudioDataManager.getAudioLyricsInfo("sync-1")?.lrcOffset }

    /** Plays a song whose stored lyrics are synced (LRC). */
    private fun playSongWithLyrics() {
        AppContext.sContext = context
        val lrc = File(context.cacheDir, "sync-1.lrc").apply { writeText("[00:01.00]first\n[00:05.00]second\n") }
        onDbThread { AudioDataManager.insertAudioLyricsInfo(AudioLyricsInfo("sync-1", lrc.path)) }
        val song = MusicPlayInfo(id = "sync-1", path = "/music/sync-1.mp3", title = "Sync", idx = 1)
        MusicPreferences.loopMode = 1
        PlayQueueManager.instance.setAudioList(listOf(song), false)
        AudioPlayerManager.getInstance().prepareAndPlay(song, false)
        runPendingComposeFrame()
    }

    @Test
    fun theLyricsPageShowsThePlayingSongsLines() {
        playSongWithLyrics()
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            .setContent { app.playdetail.LyricsPage(PlayStarViewModel(), rememberPagerState(1) { 2 }) {} }
        waitFor { "second" in windowNodes().flatMap(::texts) }
        assertTrue(windowNodes().flatMap(::texts).containsAll(listOf("first", "second")))
    }

    @Test
    fun delayAndResetMoveThePlayingSongsLines() {
        playSongWithLyrics()
        val owner = ViewModelStores.getOrCreate("music_play")
        val viewModel = ViewModelProvider(owner)[MusicPlayViewModel::class.java]
        val lyrics = ViewModelProvider(owner)[LyricsViewModel::class.java]
        viewModel.showLyricsSyncAdjust() // the lyrics page's sync button
        PlayerUiState.setPrivacyAgreed(false) // as MainActivity's start does before any page,
        Snapshot.sendApplyNotifications() // and Compose's next frame applies the states made
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            .setContent { MusicPlayDialogs(viewModel, rememberPagerState { 2 }) }
        waitFor { viewModel.viewState.lyricsStatus == 1 }
        assertEquals("synced lyrics offer the sync sheet", 1, viewModel.viewState.lyricsStatus)

        tapSyncButton(0) // Delay
        assertEquals(-500L, lyrics.getLyricViewState().offset)
        waitFor { storedOffset() == -500L }
        assertEquals(-500L, storedOffset())

        tapSyncButton(1) // Reset
        waitFor { storedOffset() == 0L }
        assertEquals(0L, lyrics.getLyricViewState().offset)
        assertEquals(0L, storedOffset())
    }

    /**
     * The sheet's Desktop lyrics switch (ToggleBriteViaAction): for a subscriber with the overlay allowed it shows the
     * floating lyrics (LyricsDesktopService's window) on the playing song's line; unpaid, it offers the day's reward
     * and the lyrics stay off.
     */
    @Test
    fun theDesktopLyricsSwitchShowsTheFloatingLyricsOrOffersTheReward() {
        playSongWithLyrics()
        // The framework's clock (DateUtils.isToday, the day's reward) starts in 1970 under Robolectric: put it on the app's.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        ShadowSettings.setCanDrawOverlays(true)
        BillingManager.getPremiumState().value = true // only this test's own call sets premium
        val viewModel = ViewModelProvider(ViewModelStores.getOrCreate("music_play"))[MusicPlayViewModel::class.java]
        viewModel.showLyricsSyncAdjust()
        PlayerUiState.setPrivacyAgreed(false) // as MainActivity's start does before any page,
        Snapshot.sendApplyNotifications() // and Compose's next frame applies the states made
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            .setContent { MusicPlayDialogs(viewModel, rememberPagerState { 2 }) }
        val switch = context.getString(R.string.desk_lyrics)
        assertNotNull(toggle(switch))
        Robolectric.buildService(LyricsDesktopService::class.java, awaitValue { shadowOf(context).nextStartedService }).create()
        assertNotNull("the floating lyrics show the line", awaitValue { windowNodes().firstOrNull { "first" in texts(it) } })

        LyricsDesktopController.hideLyrics() // closed elsewhere: the switch follows
        BillingManager.getPremiumState().value = false
        assertNotNull(toggle(switch))
        assertNotNull("the reward is offered", awaitValue { windowNodes().firstOrNull { context.getString(R.string.watch_ad) in texts(it) } })
        assertEquals(false, LyricsDesktopController.showing.value)
        assertTrue(windowNodes().none { "first" in texts(it) })
    }

    /** Without lyrics the page offers the import link; the picked .lrc file becomes the song's lyrics. */
    @Test
    fun theImportLinkStoresThePickedLyricsFile() {
        AppContext.sContext = context
        val song = MusicPlayInfo(id = "imp-1", path = "/music/imp-1.mp3", title = "Imp", idx = 1)
        PlayQueueManager.instance.setAudioList(listOf(song), false)
        AudioPlayerManager.getInstance().prepareAndPlay(song, false)
        runPendingComposeFrame()
        val page = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        page.setContent { app.playdetail.LyricsPage(PlayStarViewModel(), rememberPagerState(1) { 2 }) {} }
        val lyrics = ViewModelProvider(ViewModelStores.getOrCreate("music_play"))[LyricsViewModel::class.java]
        waitFor { lyrics.getCurAudioId() == "imp-1" } // the page follows the playing song
        assertNotNull(clickInWindows(context.getString(2131952141)))
        val picked = Uri.parse("content://files/imported.lrc")
        shadowOf(context.contentResolver).registerInputStream(picked, "[00:02.00]imported line\n[00:04.00]next line\n".byteInputStream())
        val request = shadowOf(page).nextStartedActivityForResult
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))
        waitFor { "imported line" in windowNodes().flatMap(::texts) }
        assertTrue("imported line" in windowNodes().flatMap(::texts))
        assertNotNull(onDbThread { AudioDataManager.getAudioLyricsInfo("imp-1") })
    }
}
