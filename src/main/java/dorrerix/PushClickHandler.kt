/*
 * Records a push notification click. With a non-null push id it logs two analytics events from the
 * intent's push extras, then reports the click to the FCM topic API.
 */
package dorrerix

import android.content.Intent
import app.ads.AdCheckHelper
import app.net.RetrofitBuilder
import app.util.SettingsStore
import musicplayer.api.FcmTopicApi

class PushClickHandler(private val pushId: String?, private val intent: Intent, private val source: String?) {

    suspend fun handle() {
        pushId ?: return

        val pushType = intent.getStringExtra("extra_push_type")
        val pushTime = intent.getStringExtra("extra_push_time")
        val pushState = intent.getStringExtra("extra_push_state")
        AdCheckHelper.logPushAction("push_click", pushType.orEmpty(), pushTime, pushState, source)
        AdCheckHelper.logPushEvent("fleets_push_click", intent.getStringExtra("ser_type").orEmpty(), pushId, source.orEmpty(), null)
        // runCatching swallows any network or API error, so a failed report does not reach the
        // caller.
        runCatching {
            // A configured API base takes precedence, and only when it is empty does the debug
            // flag choose between a test address and a production address.
            val url = if (SettingsStore.debugApi) "http://test-api.service.example:8001" else "https://api.service.example"
            RetrofitBuilder(SettingsStore.apiBase().ifEmpty { url }).create(FcmTopicApi::class.java)
                .addPushAction(pushId, "click")
        }
    }
}
