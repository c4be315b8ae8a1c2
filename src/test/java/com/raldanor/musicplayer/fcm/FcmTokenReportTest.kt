package com.raldanor.musicplayer.fcm

import app.config5.AppInfo
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.Backend
import testsupport.awaitTrue

/** A new FCM token that Firebase hands the service is reported to the app's server and subscribed to its topics. */
@RunWith(RobolectricTestRunner::class)
class FcmTokenReportTest {
    @Test
    fun newTokenReachesTheServer() {
        Robolectric.buildService(AppFirebaseMessagingService::class.java).create().get().onNewToken("fcm-token-1")
        assertTrue(awaitTrue { Backend.fcmTokens[AppInfo.getDeviceId()] == "fcm-token-1" && "fcm-token-1" in Backend.fcmTopics })
    }
}
