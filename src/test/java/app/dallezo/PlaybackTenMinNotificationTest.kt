package app.dallezo

import android.app.NotificationManager
import android.content.Context
import app.util.SettingsStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The "come back and play" nudge: a notification promoting one feature, whose tap names it to the app. */
@RunWith(RobolectricTestRunner::class)
class PlaybackTenMinNotificationTest {

    @After
    fun noForcedStep() {
        SettingsStore.debugPushStep = -1
    }

    @Test
    fun theNudgeNamesItsFeatureToTheTap() {
        val context = RuntimeEnvironment.getApplication()
        SettingsStore.debugPushStep = 1   // the equalizer's nudge
        runBlocking { PlaybackTenMinNotification() }

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).getNotification(0)
        val title = notification.extras.getString("android.title")
        assertTrue("title: $title", title in (0..2).map { context.getString(context.resources.getIdentifier("playback_push_equalizer_title_$it", "string", context.packageName)) })
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals("playback_ten_min_notification_push", tap.getStringExtra("extra_action"))
        assertEquals("1", tap.getStringExtra("local_push_extra_data"))
        assertEquals("channel_id_10001", notification.channelId)
    }

    /**
     * A later nudge (its request code is the uptime, which stands still here, so the code is the earlier one's)
     * replaces the first, and its tap names the later nudge's feature, not the earlier one's.
     */
    @Test
    fun aLaterNudgeNamesItsOwnFeature() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        SettingsStore.debugPushStep = 1
        runBlocking { PlaybackTenMinNotification() }
        SettingsStore.debugPushStep = 3   // the skins' nudge
        runBlocking { PlaybackTenMinNotification() }

        val tap = shadowOf(shadowOf(manager).getNotification(0).contentIntent).savedIntent
        assertEquals("3", tap.getStringExtra("local_push_extra_data"))
    }
}
