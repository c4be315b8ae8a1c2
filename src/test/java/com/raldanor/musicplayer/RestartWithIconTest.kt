/*
 * Checks the icon restart in two steps: restartWithIcon must start MxIconRecreateActivity and kill
 * the process, then that activity, built from the recorded intent, must start the MxIconPlace
 * entry and finish.
 */
package com.raldanor.musicplayer

import android.os.Process
import app.dallezo.AppPrefs
import com.raldanor.musicplayer.activity.MxIconRecreateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess

/**
 * Restart after an icon change (IconLauncher.restartWithIcon): the chosen icon's restart activity starts in a
 * fresh process, then hands on to that icon's launcher entry and leaves the back stack.
 */
@RunWith(RobolectricTestRunner::class)
class RestartWithIconTest {

    @Test
    fun restartOpensTheChosenIconsEntry() {
        val app = RuntimeEnvironment.getApplication()
        // The chosen icon is a stored preference, so its value is kept here and put back in
        // finally, even when an assertion fails.
        val before = AppPrefs.selectAppIconName
        try {
            AppPrefs.selectAppIconName = "icon_mx"
            RecreateActivity.IconLauncher.restartWithIcon(app)
            val restart = shadowOf(app).nextStartedActivity
            assertEquals(MxIconRecreateActivity::class.java.name, restart.component!!.className)
            // ShadowProcess only records the kill of this pid, so the test goes on running after
            // it.
            assertTrue(ShadowProcess.wasKilled(Process.myPid()))

            // The recorded intent is replayed into a real activity, so its own setup does the
            // hand-on.
            val controller = Robolectric.buildActivity(MxIconRecreateActivity::class.java, restart).setup()
            assertEquals("${app.packageName}.activity.MxIconPlaceActivity", shadowOf(app).nextStartedActivity.component!!.className)
            assertTrue(controller.get().isFinishing)
        } finally {
            AppPrefs.selectAppIconName = before
        }
    }
}
