package com.raldanor.musicplayer.ui.playstyle

import android.content.ComponentName
import com.raldanor.musicplayer.MainActivity
import deeplink.ConfigSourceHandler
import deeplink.PlayStyleDeeplink
import deeplink2.DeepLinkParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The play-style entry (registered for other apps to start) opens the app's launcher entry on the
 * play-style link and closes; the app reads that link as its play-style deep link.
 */
@RunWith(RobolectricTestRunner::class)
class PlayStyleActivityTest {

    @Test
    fun opensTheAppOnThePlayStyleLink() {
        val context = RuntimeEnvironment.getApplication()
        assertTrue(context.packageManager.getActivityInfo(ComponentName(context, PlayStyleActivity::class.java), 0).exported)

        val activity = Robolectric.buildActivity(PlayStyleActivity::class.java).create().get()
        assertTrue(activity.isFinishing)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component!!.className)

        // MainActivity's start (HandleIntentContinuation) parses the link and routes it.
        val source = ConfigSourceHandler(DeepLinkParser.parse(opened.data)!!)
        assertTrue(source.delegate is PlayStyleDeeplink)
        assertEquals("app_link_playstyle", source.delegate!!.getName())
    }
}
