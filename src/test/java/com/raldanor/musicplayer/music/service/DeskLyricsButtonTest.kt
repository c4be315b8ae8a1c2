/*
 * Presses the desktop-lyrics button three times in a row, and each press's result depends on the
 * controller state the press before it left. A @Before step grants the overlay permission and the
 * premium state. An @After step takes premium away and hides the lyrics, so that later tests start
 * with the window closed.
 */
package com.raldanor.musicplayer.music.service

import android.content.Intent
import android.os.Looper
import app.britevia.LyricsDesktopController
import app.context.AppContext
import app.music.MusicPreferences
import billing.BillingManager
import com.raldanor.musicplayer.ui.britevia.LyricsDesktopService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

/**
 * The notification's desktop-lyrics button (MusicActionReceiver → openBriteVia) for a subscriber with the overlay
 * permission: a tap shows the lyrics window; a tap on locked lyrics only unlocks them; a tap on unlocked lyrics closes them.
 */
@RunWith(RobolectricTestRunner::class)
class DeskLyricsButtonTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun tap() {
        // Calls the receiver directly instead of sending a broadcast. It then idles the main
        // looper so that any work posted there has run before the asserts read the controller.
        MusicActionReceiver().onReceive(app, Intent("com.raldanor.ACTION_DESK_LYRICS"))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Before
    fun subscriber() {
        AppContext.sContext = app
        ShadowSettings.setCanDrawOverlays(true)
        BillingManager.getPremiumState().value = true
    }

    @After
    fun unpaid() {
        BillingManager.getPremiumState().value = false
        LyricsDesktopController.hideLyrics()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theButtonShowsUnlocksAndClosesTheLyrics() {
        tap()
        assertEquals(true, LyricsDesktopController.showing.value)
        assertEquals(LyricsDesktopService::class.java.name, shadowOf(app).nextStartedService?.component?.className)

        // The test locks the lyrics through the controller, not through the button, to set up the
        // second case: a tap on locked lyrics.
        LyricsDesktopController.setLocked(true)
        shadowOf(Looper.getMainLooper()).idle()
        tap()
        assertEquals(false, LyricsDesktopController.lockState.value)
        assertFalse(MusicPreferences.lyricsDesktopHasLocked)
        assertEquals(true, LyricsDesktopController.showing.value)
        // A null here shows that the unlocking tap left the lyrics service running.
        assertNull(shadowOf(app).nextStoppedService)

        // This third tap lands on lyrics that are now unlocked, so it hides them and stops the
        // service.
        tap()
        assertEquals(false, LyricsDesktopController.showing.value)
        assertEquals(LyricsDesktopService::class.java.name, shadowOf(app).nextStoppedService?.component?.className)
    }
}
