package com.raldanor.musicplayer.ui.widget

import android.os.Looper
import android.view.WindowManager
import app.dallezo.AppPrefs
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import testsupport.composeRoots
import testsupport.runPendingComposeFrame
import testsupport.texts

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class ScreenLockActivityTest {

    /**
     * The lock-screen player, as the screen receiver starts it: its window shows over the keyguard
     * and turns the screen on, and the clock style ("0") shows the time.
     */
    @Test
    fun showsOverTheKeyguardWithTheClock() {
        runPendingComposeFrame()
        // Frames come only as the clock moves on (an earlier test's window may still animate).
        ShadowChoreographer.setPaused(true)
        val styleBefore = AppPrefs.lockScreenStyleType
        AppPrefs.lockScreenStyleType = "0"
        val lock = Robolectric.buildActivity(ScreenLockActivity::class.java).setup()
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            val flags = lock.get().window.attributes.flags
            val wanted = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            assertTrue(flags and wanted == wanted)
            val now = System.currentTimeMillis()
            val shown = composeRoots(lock.get().window.decorView).flatMap { texts(it.semanticsOwner.unmergedRootSemanticsNode) }
            assertTrue("clock not shown: $shown", formatClockTime(now) in shown || formatClockTime(now - 60_000) in shown)
        } finally {
            lock.pause().stop().destroy()
            AppPrefs.lockScreenStyleType = styleBefore
        }
    }
}
