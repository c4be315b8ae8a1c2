package com.raldanor.musicplayer.fcm

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.Backend
import testsupport.awaitTrue

/**
 * An FCM push with a title and a deep link shows a notification whose tap opens the app's launcher entry
 * marked as a push click, carrying the deep link and message id (HandleIntentContinuation's push branch).
 */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    @Test
    fun pushShowsANotificationThatOpensTheApp() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(AppFirebaseMessagingService::class.java).create().get()
        val link = "muso://home?utm_action=open&utm_url=mine"
        service.onMessageReceived(
            RemoteMessage.Builder("sender@fcm.googleapis.com")
                .setData(mapOf("title" to "New songs", "body" to "Come and listen", "deeplink" to link, "message_id" to "m-1"))
                .build()
        )
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        awaitTrue { manager.allNotifications.isNotEmpty() }
        val shown = manager.allNotifications.single()
        assertEquals("New songs", shown.extras.getString(NotificationCompat.EXTRA_TITLE))
        val open = shadowOf(shown.contentIntent).savedIntent
        assertEquals(app.packageName, open.component!!.packageName)
        assertEquals("fcm_notification_push", open.getStringExtra("extra_action"))
        assertEquals(link, open.getStringExtra("deeplink"))
        assertEquals("m-1", open.getStringExtra("message_id"))
    }

    /** Pushes that arrive without a message id are each shown (and reported), not taken as repeats of the first. */
    @Test
    fun twoPushesWithoutAMessageIdAreBothShown() {
        val service = Robolectric.buildService(AppFirebaseMessagingService::class.java).create().get()
        val shown = { Backend.pushActions.count { it == ("" to "show") } }
        val before = shown()
        repeat(2) {
            service.handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("deeplink", "muso://home?utm_action=open&utm_url=mine"))
        }
        assertTrue(awaitTrue { shown() == before + 2 })
    }
}
