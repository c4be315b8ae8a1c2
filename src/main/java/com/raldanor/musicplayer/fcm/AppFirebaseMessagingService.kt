/*
 * Intercepts incoming Firebase push intents before the default handling, rewrites their
 * notification extras from data looked up by a push_id inside the deeplink, and decides whether
 * default display goes ahead. handleIntent deduplicates by message id through the shared
 * handledMessageIds list, calls parsePushData, copies the resolved fields into the intent, logs
 * reach/show events, and calls super.handleIntent only when the push is not blocked.
 * onMessageReceived then turns a message with a title into a FirebaseNotificationTask. Tokens from
 * onNewToken or sendToken are kept in AppPrefs, and two success flags there let reportFcm resend
 * each report until it succeeds.
 */
package com.raldanor.musicplayer.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import app.ads.AdCheckHelper
import musicplayer.api.FcmReportApi
import musicplayer.api.FcmTopicApi
import app.context.AppContext
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.config5.AppInfo
import fcm.PushDataManager
import fcm.blockingCall
import app.intent2.formatHourMinute
import kotlinx.coroutines.Dispatchers
import app.net.RetrofitBuilder
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.dallezo.AppPrefs
import app.dallezo.FirebaseNotificationTask
import app.compose.logDebug
import app.compose.logInfoIfEnabled
import app.network2.ApiClients
import app.util.AppScopes
import app.util.SettingsStore

public class AppFirebaseMessagingService : FirebaseMessagingService() {
    companion object {
        /**
         * Shared by every handleIntent call of the process; an id is added on first sight and
         * never removed, so a redelivered message with the same id is skipped.
         */
        private val handledMessageIds = mutableListOf<String>()

        private fun parsePushData(originalDeeplink: String): PushData {
            var blocked = false
            var type = ""
            var title: String? = null
            var body: String? = null
            var deeplink: String? = null
            var pushPlaySongIds: List<String>? = null
            runCatching {
                Uri.parse(originalDeeplink)
            }.getOrNull()?.let { uri ->
                runCatching {
                    uri.getQueryParameter("push_id")
                }.getOrNull()
            }?.takeIf { it.isNotEmpty() }?.also { pushId ->
                // 特殊type
                type = when (pushId) {
                    "single_song" -> "single_song"
                    "play_record" -> "play_record"
                    "local1" -> "often"
                    "playlist" -> "playlist"
                    else -> {
                        // An unknown push_id blocks the push, and return@also skips the data
                        // lookup.
                        blocked = true
                        return@also
                    }
                }
                // A null result from the lookup blocks the push through the run branch below.
                blockingCall { PushDataManager.getData(pushId) }?.also { pushData ->
                    pushPlaySongIds = pushData.playSongIds
                    deeplink = pushData.deeplink
                    // Without a stored deeplink the push is blocked, and title, body and type keep
                    // their earlier values.
                    if (deeplink.isNullOrEmpty()) {
                        blocked = true
                    } else {
                        // A non-empty stored type replaces the type mapped from push_id, so the
                        // new-user check below tests the final type.
                        type = pushData.type.takeIf { it.isNotEmpty() } ?: type
                        runCatching {
                            title = pushData.title.takeIf { it.isNotEmpty() }
                            body = pushData.body.takeIf { it.isNotEmpty() }
                        }
                    }
                } ?: run {
                    blocked = true
                }
            }

            // Outside debug mode, new users get no single_song, play_record or playlist pushes;
            // "often" is not in this list.
            if (!SettingsStore.isDebugMode) {
                // 新用户不显示这些类型的推送
                if ((type == "single_song" || type == "play_record" || type == "playlist") && AppInfo.isNewUser()) {
                    logInfoIfEnabled("block new user", "firebase")
                    blocked = true
                }
            }
            return PushData(blocked, type, title, body, deeplink, pushPlaySongIds)
        }

        /**
         * Stores a token that Firebase handed over outside onNewToken (the token fetched at start)
         * and reports it, as onNewToken does.
         */
        suspend fun sendToken(token: String) {
            val defaultPrefs = AppPrefs
            // A changed token clears both flags so both reports are sent again. The same token
            // keeps the flags, so reportFcm only retries the report that has not succeeded yet.
            if (token != defaultPrefs.fcmToken) {
                defaultPrefs.fcmToken = token
                defaultPrefs.reportFcmTokenSuccess = false
                defaultPrefs.reportPushFcmTokenSuccess = false
            }
            reportFcm()
        }

        /**
         * Runs two independent reports. Each is skipped once its flag is true or while no token is
         * stored. An exception or a non-success response stores false, so the next sendToken or
         * onNewToken retries it.
         */
        private suspend fun reportFcm() {
            val defaultPrefs = AppPrefs
            if (!defaultPrefs.reportFcmTokenSuccess && defaultPrefs.fcmToken.isNotEmpty()) {
                val success = run {
                    kotlin.runCatching {
                        ApiClients.createService(FcmReportApi::class.java)
                            .reportFcmToken(AppInfo.getDeviceId(), defaultPrefs.fcmToken)
                    }.getOrNull()?.isSuccess() ?: false
                }
                defaultPrefs.reportFcmTokenSuccess = success
                if (success) {
                    logInfoIfEnabled("report_fcm_suc", "firebase")
                }
            }
            if (!defaultPrefs.reportPushFcmTokenSuccess && defaultPrefs.fcmToken.isNotEmpty()) {
                val success = run {
                    kotlin.runCatching {
                        var apiUrl = "https://api.player.example"
                        if (SettingsStore.debugApi) {
                            apiUrl = "http://test-api.player.example:8001"
                        }
                        // A non-empty apiBase wins; otherwise the debugApi setting picks between
                        // the two fixed hosts.
                        RetrofitBuilder(SettingsStore.apiBase().ifEmpty { apiUrl }).create(
                            FcmTopicApi::class.java
                        ).subscribeFcmTopic(defaultPrefs.fcmToken)
                    }.getOrNull()?.isSuccess() ?: false
                }
                defaultPrefs.reportPushFcmTokenSuccess = success
                if (success) {
                    logInfoIfEnabled("report_push_fcm_suc", "firebase")
                }
            }
        }
    }

    /**
     * state keeps its "" default in parsePushData, so extra_push_state from handleIntent is always
     * empty.
     */
    private class PushData(
        val blocked: Boolean,
        val type: String,
        val title: String?,
        val body: String?,
        val deeplink: String?,
        val songIds: List<String>?,
        val state: String = ""
    )

    /**
     * Returns without calling super when the push is a duplicate or is blocked; in every other
     * case, including an exception (handled is null), the intent goes on to the default Firebase
     * handling.
     */
    override fun handleIntent(intent: Intent?) {
        val handled = runCatching {
            // Intents with other actions, or a null intent, return false and reach super
            // unchanged.
            if (intent != null && (intent.action == "com.google.android.c2dm.intent.RECEIVE"
                        || intent.action == "com.google.firebase.messaging.RECEIVE_DIRECT_BOOT")
            ) {
                // An empty message id is never recorded, so such messages are never treated as
                // duplicates.
                val messageId = intent.getStringExtra("message_id") ?: ""
                logDebug("handleIntent: $messageId", "firebase")
                val originalDeeplink = intent.getStringExtra("deeplink")
                // A push without a deeplink is not rewritten or logged here and is handled by
                // default.
                if (originalDeeplink.isNullOrEmpty()) {
                    return@runCatching false
                }
                if (messageId.isNotEmpty() && handledMessageIds.contains(messageId)) {
                    return@runCatching true
                } else if (messageId.isNotEmpty()) {
                    handledMessageIds.add(messageId)
                }
                // 使用 push_id 获取推送数据
                val pushData = parsePushData(originalDeeplink)
                val isBlock = pushData.blocked
                // Each value is written under the plain key and both gcm notification key forms,
                // so the default display shows the looked-up title and body instead of the ones
                // sent.
                pushData.title?.takeIf { it.isNotEmpty() }?.let {
                    intent.putExtra("title", it)
                    intent.putExtra("gcm.n.title", it)
                    intent.putExtra("gcm.notification.title", it)
                }
                pushData.body?.takeIf { it.isNotEmpty() }?.let {
                    intent.putExtra("body", it)
                    intent.putExtra("gcm.n.body", it)
                    intent.putExtra("gcm.notification.body", it)
                }
                pushData.deeplink?.takeIf { it.isNotEmpty() }?.let {
                    intent.putExtra("deeplink", it)
                }
                // The tag "push" matches the tagged cancel before super.handleIntent and the
                // channel id created below.
                intent.putExtra("gcm.notification.tag", "push")
                // When songIds is null the extra is set to null; otherwise ids are comma-joined,
                // e.g. ["a","b"] gives "a,b".
                intent.putExtra("push_play_song_id", pushData.songIds?.joinToString(","))

                val currTime = formatHourMinute(System.currentTimeMillis())
                logDebug(
                    "show fcm notification $isBlock - ${pushData.type} - $currTime - $originalDeeplink  \n ${pushData.title} - ${pushData.body} - ${pushData.deeplink}",
                    "firebase"
                )
                // 推送到达
                intent.putExtra("extra_action", "fcm_notification_push")
                intent.putExtra("extra_push_type", pushData.type)
                intent.putExtra("extra_push_time", currTime)
                intent.putExtra("extra_push_state", pushData.state)
                // On Android O and later, the "push" channel is created before the default
                // handling posts anything.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val notificationManager =
                        AppContext.appContext.getSystemService(NotificationManager::class.java)
                    if (notificationManager != null) {
                        val channelId = "push"
                        val notificationChannel = NotificationChannel(
                            channelId,
                            "Push",
                            NotificationManager.IMPORTANCE_DEFAULT
                        )
                        notificationChannel.apply {
                            description = "Push"
                        }
                        notificationManager.createNotificationChannel(notificationChannel)
                    }
                }
                val serType = intent.getStringExtra("ser_type") ?: ""
                // The reach event is logged for every deduplicated push with a deeplink, with
                // isBlock recording whether it was suppressed.
                AdCheckHelper.logPushEvent("fleets_push_reach", serType, messageId, originalDeeplink, isBlock)
                if (!isBlock) {
                    // Show logging and the server "show" action run only for unblocked pushes,
                    // asynchronously on IO, so handleIntent does not wait for the network.
                    AppScopes.scope.launch(Dispatchers.IO) {
                        AdCheckHelper.logPushEvent(
                            "fleets_push_show",
                            serType,
                            messageId,
                            originalDeeplink,
                            null
                        )
                        AdCheckHelper.logPushAction(
                            "push_arrive",
                            pushData.type,
                            currTime, pushData.state, originalDeeplink
                        )
                        runCatching {
                            var apiUrl = "https://api.player.example"
                            if (SettingsStore.debugApi) {
                                apiUrl = "http://test-api.player.example:8001"
                            }
                            RetrofitBuilder(SettingsStore.apiBase().ifEmpty { apiUrl }).create(
                                FcmTopicApi::class.java
                            ).addPushAction(messageId, "show")
                        }
                    }
                }
                // True (blocked) skips super, so no notification appears; false lets the rewritten
                // intent through.
                return@runCatching isBlock
            }
            return@runCatching false
        }.getOrNull()
        if (handled != true) {
            runCatching {
                // 提前取消消息通知
                val notificationManagerCompat = NotificationManagerCompat.from(AppContext.appContext)
                // Clears any untagged id-0 notification and the tagged "push" one before
                // super.handleIntent runs.
                notificationManagerCompat.cancel(0)
                notificationManagerCompat.cancel("push", 0)
            }
            super.handleIntent(intent)
        }
    }

    /**
     * Accepts a message only if it has a notification part or a non-empty data deeplink, and posts
     * nothing unless a non-empty title results.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        logDebug(
            "on message received: ${remoteMessage.messageId} \n ${remoteMessage.data}",
            "firebase"
        )
        // 仅当有 notification 或 data 里有 deeplink 时处理通知
        if (remoteMessage.notification != null || !remoteMessage.data["deeplink"].isNullOrEmpty()) {
            // The notification title wins when non-empty; otherwise the data "title" is used, and
            // content follows the same rule with "body".
            val title = if (remoteMessage.notification?.title.isNullOrEmpty()) {
                remoteMessage.data["title"]
            } else {
                remoteMessage.notification?.title
            }
            val content = if (remoteMessage.notification?.body.isNullOrEmpty()) {
                remoteMessage.data["body"]
            } else {
                remoteMessage.notification?.body
            }
            // The notification image URL wins; otherwise the data "icon" string is parsed, and a
            // parse failure leaves no image.
            val picUrl = remoteMessage.notification?.imageUrl ?: remoteMessage.data["icon"]?.let {
                kotlin.runCatching {
                    Uri.parse(it)
                }.getOrNull()
            }
            if (title?.isNotEmpty() == true) {
                MainScope().launch(Dispatchers.IO) {
                    // Keys missing from the data map are passed on as null values, and a null
                    // content becomes an empty body.
                    FirebaseNotificationTask(
                        title = title,
                        body = content ?: "",
                        imageUri = picUrl,
                        data = mapOf(
                            "deeplink" to remoteMessage.data["deeplink"],
                            "message_id" to remoteMessage.data["message_id"],
                            "ser_type" to remoteMessage.data["ser_type"],
                            "extra_push_type" to remoteMessage.data["extra_push_type"],
                            "extra_push_time" to remoteMessage.data["extra_push_time"],
                            "extra_push_state" to remoteMessage.data["extra_push_state"],
                            "push_play_song_id" to remoteMessage.data["push_play_song_id"],
                        )
                    )()
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        logDebug("on newToken: $token", "firebase")
        // Uses the same store-and-reset steps as sendToken, launched on IO because reportFcm
        // suspends on network calls.
        AppScopes.scope.launch(Dispatchers.IO) {
            val defaultPrefs = AppPrefs
            if (token != defaultPrefs.fcmToken) {
                defaultPrefs.fcmToken = token
                defaultPrefs.reportFcmTokenSuccess = false
                defaultPrefs.reportPushFcmTokenSuccess = false
            }
            reportFcm()
        }
    }
}
