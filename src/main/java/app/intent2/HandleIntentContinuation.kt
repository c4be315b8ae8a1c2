/*
 * Turns the launch intent into a single open-source handler and passes it to the activity's
 * HomeViewModel. handle() first matches the "extra_action" extra against four push-notification
 * kinds, each logging the click and building its own handler. When none applies, it checks the
 * widget flag, an explicit page extra and a relaunch from recents, and otherwise resolves the
 * intent's data or clip URI to a path. That path is sorted as audio or not and mapped to an
 * AudioOpener, ConfigSourceHandler or LauncherEntry. A launcher entry may give way to a deferred
 * deep link, which then sets the source later through a callback.
 */
package app.intent2

import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.activity.viewModels
import app.ads.AdCheckHelper
import app.compose.getLocalizedString
import app.compose.logDebug
import app.compose.logInfoIfEnabled
import app.compose.withIoContext
import app.context.AppContext
import app.home.HomeViewModel
import app.music.MusicPreferences
import app.util.AnalyticsEvents
import app.util.MediaPathUtils
import app.util.SettingsStore
import app.util5.MimeTypes
import ads2.OpenAdHelper
import deeplink.AudioOpener
import deeplink.BaseSourceHandler
import deeplink.ConfigSourceHandler
import deeplink.DeeplinkRouter
import deeplink.LauncherEntry
import deeplink.OpenPage
import deeplink2.DeepLinkInfo
import deeplink2.DeepLinkParser
import deeplink2.DeferredDeepLinkHandler
import dorrerix.AudioIdFilter
import dorrerix.MarkPushHistoryClicked
import dorrerix.PushClickHandler
import dorrerix.UpdateAudioDetailLogic
import media.MediaFormats
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.raldanor.musicplayer.MainActivity
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.utils.logic.NewsLocalPushLogic
import com.raldanor.musicplayer.utils.logic.NotificationPushLogic
import java.io.File
import java.util.Locale

/**
 * Holds the activity and the launch intent, which may be null, so handle() can read extras and
 * reach the HomeViewModel scoped to the activity.
 */
internal class HandleIntentContinuation(
    private val activity: MainActivity,
    private val intent: Intent?,
) {

    /**
     * Returns early without setting a source when a deferred deep link callback has been
     * registered; otherwise it ends by storing the chosen handler on the view model.
     */
    suspend fun handle() {
        // The viewModels delegate gives the same instance the activity itself uses, so state set
        // here is visible to the rest of the screen.
        val homeViewModel by activity.viewModels<HomeViewModel>()
        var fromSplash = false
        // Reset on every launch so that only the FCM branch leaves push handling enabled.
        NotificationPushLogic.pushEnabled = false
        var openSource: BaseSourceHandler? = null
        when (intent?.getStringExtra("extra_action")) {
            "news_local_push" -> {
                // A missing extra becomes an empty id, so the route below still forms, with an
                // empty segment.
                val data = intent.getStringExtra("local_push_extra_data") ?: ""
                logInfoIfEnabled("updateHistoryClickState -> $data ", "NewsLocalPushLogic")
                NewsLocalPushLogic.editNewsPushHistory(MarkPushHistoryClicked(data))
                AdCheckHelper.logPushActionBasic("push_click", "news")
                // With data "42" the route is the news detail route followed by "/42/local_push".
                openSource = OpenPage("${NewsDetailPage.route}/$data/local_push")
            }

            "fcm_notification_push" -> {
                val deeplink = intent.getStringExtra("deeplink")
                val messageId = intent.getStringExtra("message_id")
                NotificationPushLogic.pushEnabled = true
                // Click bookkeeping runs in a fresh MainScope on IO, so it is not awaited here and
                // is not tied to this call or the activity.
                kotlinx.coroutines.MainScope().launch(Dispatchers.IO) {
                    PushClickHandler(messageId, intent, deeplink).handle()
                }
                logDebug("click fcm notification $messageId $deeplink ", "firebase")
                // A URI that fails to parse turns into null, and a null parse result leaves
                // openSource null, so the fallback path below handles the launch.
                val info = DeepLinkParser.parse(runCatching { Uri.parse(deeplink) }.getOrNull())
                openSource = if (info != null) {
                    // The extra is a comma-separated string; "a,,b," yields [a, b], and a missing
                    // extra yields an empty list.
                    val songIds = (intent.getStringExtra("push_play_song_id") ?: "")
                        .split(",")
                        .filter { it.isNotEmpty() }
                    // Rebuilds the parsed info field by field so the song ids carried by the push
                    // go in alongside it.
                    ConfigSourceHandler(
                        DeepLinkInfo(
                            info.openSourceType,
                            info.action,
                            info.data,
                            info.from,
                            info.extra,
                            songIds,
                            info.title
                        )
                    )
                } else {
                    null
                }
            }

            "added_music_notification_push" -> {
                // In this push the ids arrive as a string array rather than a comma-separated
                // string.
                val songIds = intent.getStringArrayExtra("push_play_song_id")
                val idList = songIds?.toList()
                // Drop the clicked songs from the pending added-audio cache
                if (!idList.isNullOrEmpty()) {
                    if (!UpdateAudioDetailLogic.addedAudios.isNullOrEmpty()) {
                        UpdateAudioDetailLogic.addedAudios?.removeAll(AudioIdFilter(idList))
                        logInfoIfEnabled(
                            "push click remove behind size${UpdateAudioDetailLogic.addedAudios?.size}",
                            "onAdd"
                        )
                        // An emptied cache is set back to null, so it reads the same as a cache
                        // that was never filled.
                        if (UpdateAudioDetailLogic.addedAudios!!.isEmpty()) {
                            UpdateAudioDetailLogic.addedAudios = null
                        }
                    }
                }
                AdCheckHelper.logPushActionBasic("push_click", "new_add")
                val source = intent.getStringExtra("local_push_extra_data")
                val text = getLocalizedString(R.string.top_new_music)
                // Plays the clicked songs under a localized playlist name; when the array extra is
                // missing the id list is null.
                openSource = ConfigSourceHandler(
                    DeepLinkInfo(
                        "app_link",
                        "play",
                        source,
                        playSongId = songIds?.toList(),
                        playlistName = text
                    )
                )
            }

            "playback_ten_min_notification_push" -> {
                val data = intent.getStringExtra("local_push_extra_data")
                AdCheckHelper.logPushActionBasic(
                    "push_click",
                    "comeback",
                    "${data}"
                )

                // 标记点击
                val news =
                    MusicPreferences.playBackClickTimes + 1
                // Read, increment and write back the stored count of comeback clicks.
                MusicPreferences.playBackClickTimes = news

                // Opens the related page for the extra data, which may be null.
                openSource = ConfigSourceHandler(
                    DeepLinkInfo(
                        "app_link",
                        "play_related_page",
                        data
                    )
                )
            }
        }

        // Reached when the action is missing or unknown, or when an FCM push carried a deep link
        // that did not parse.
        if (openSource == null) {
            val params = intent?.extras
            // A failure while reading the bundle is only logged, so the launch carries on.
            try {
                if (params != null) {
                    if (params.containsKey("params_widget_reward_flag")) {
                        // Written only when the key is present, so launches without it keep the
                        // current value.
                        homeViewModel.debugFlag.value =
                            params.getBoolean("params_widget_reward_flag", false)
                    }
                }
            } catch (e: Exception) {
                logDebug("params parse err:$e", "MainActivity")
            }

            val extraIntent = intent?.getStringExtra("extra_open_page")
            // "-1" counts as no page requested.
            if (!extraIntent.isNullOrEmpty() && extraIntent != "-1") {
                openSource = OpenPage(extraIntent)
                OpenAdHelper.skipNextForeground = true
            } else {
                // A relaunch from recents brings back the earlier intent, so its data is ignored
                // and the plain launcher entry is used.
                if (((intent?.flags ?: 0) and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
                    openSource = LauncherEntry()
                } else {
                    logDebug("start", "openSource")
                    var realUri = intent?.data
                    if (realUri == null) {
                        // With no data URI, the first clip item is used, which is where share
                        // intents carry their stream.
                        realUri = intent?.clipData?.getItemAt(0)?.uri
                    }
                    var realPath: String? = realUri?.toString()
                    // An empty string is turned into null, so the title and type checks below
                    // treat it as absent.
                    if (realPath.isNullOrEmpty()) {
                        realPath = null
                    } else {
                        try {
                            // For content URIs the router is tried first on API 23 and later; if
                            // the result is still a content URI, MediaPathUtils resolves it.
                            if (realPath.startsWith("content")) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    val result = DeeplinkRouter.resolvePath(realUri)
                                    if (!result.isNullOrEmpty()) {
                                        realPath = result
                                    }
                                }
                                // realPath cannot be null here: it was non-empty and is replaced
                                // only by a non-empty result.
                                if (realPath!!.startsWith("content")) {
                                    realPath =
                                        MediaPathUtils.getPathFromUri(AppContext.getAppContext(), realUri!!)
                                }
                            } else if (realPath.startsWith("file")) {
                                realPath = realPath.replace("file://", "")
                                realPath = Uri.decode(realPath)
                            } else if (realPath.startsWith("/mnt/sdcard")) {
                                realPath = File(realPath).canonicalPath
                            }
                        } catch (t: Throwable) {
                            // On any failure, the path keeps its last value, which may still be a
                            // content URI.
                            logInfoIfEnabled(t.message.toString(), "openSource")
                        }
                    }

                    // The title is the text after the last slash: "/music/song.mp3" gives
                    // "song.mp3", and a path with no slash gives "".
                    val title = if (!realPath.isNullOrEmpty() && realPath.contains("/")) {
                        realPath.substring(realPath.lastIndexOf("/") + 1)
                    } else {
                        ""
                    }

                    val type = intent?.type
                    var kind = -1
                    // The MIME type is classified first. If the type is missing or gives -1, the
                    // file extension is checked against the audio extensions (1 on a match), then
                    // the MIME type guessed from the path. With no path, kind stays -1 and
                    // classifyMime is never called.
                    if (!realPath.isNullOrEmpty() && (type.isNullOrEmpty() || DeeplinkRouter.classifyMime(type)
                            .also { kind = it } == -1)
                    ) {
                        kind =
                            if (MediaFormats.audioExtensions.contains(MimeTypes.getExtension(realPath.lowercase(Locale.ENGLISH)))) 1 else -1
                        if (kind == -1) {
                            kind = DeeplinkRouter.classifyMime(MimeTypes.getMimeType(realPath))
                        }
                    }
                    // When the "from" extra names vidmate, deep link parsing is skipped: audio
                    // opens as "vdm_music" and anything else is "error".
                    val isVidMateFilter = "vidmate" == intent?.getStringExtra("from")
                    var sourceType: String
                    var dInfo: DeepLinkInfo?
                    if (isVidMateFilter) {
                        dInfo = null
                        sourceType = if (kind == 1) "vdm_music" else "error"
                    } else {
                        dInfo = DeepLinkParser.parse(realUri)
                        // A vidmate play deep link uses its own data as the file path.
                        if (dInfo?.from == "vidmate" && dInfo?.action == "play") {
                            sourceType = "vdm_music"
                            realPath = dInfo?.data
                        } else {
                            // The deep link's own source type wins. Otherwise a SEND intent
                            // becomes "music_share" and other intents "system_music", each only
                            // when kind is 1.
                            sourceType = dInfo?.openSourceType ?: if ("android.intent.action.SEND" == intent?.action) {
                                if (kind == 1) "music_share" else "error"
                            } else if (kind == 1) "system_music" else "error"
                        }
                    }

                    logDebug(
                        "sourceType: $sourceType, path: $realPath, title: $title, type: $kind, deeplink: $dInfo",
                        "openSource"
                    )

                    // dInfo is non-null for "deep_link" and "app_link", since only its
                    // openSourceType can produce them; "error" and any other type fall back to the
                    // launcher entry.
                    openSource = when (sourceType) {
                        "vdm_music" -> AudioOpener(
                            sourceType, realPath, "2_vdm"
                        )
                        "system_music", "music_share" -> AudioOpener(sourceType, realPath)
                        "deep_link", "app_link" -> ConfigSourceHandler(dInfo!!)
                        else -> LauncherEntry()
                    }

                }

                // Logged for the recents and URI paths only, not for an explicit page extra.
                AnalyticsEvents.logEventDetailed(
                    "app_start_duration",
                    entrance = openSource.getName()
                )

                // A pending deferred deep link takes over the launch
                if (openSource is LauncherEntry) {
                    // Runs on the IO context and yields true only when a deferred callback was
                    // registered.
                    val hasDeferred = withIoContext {
                        logDebug(
                            "deferred init: ${SettingsStore.handleGpDeferredLink} ${DeferredDeepLinkHandler.parser}",
                            "openSource"
                        )
                        // A set flag means the deferred link needs no handling here, so the normal
                        // launch goes on.
                        if (DeferredDeepLinkHandler.flag.value) {
                            false
                        } else {
                            // The callback arrives later with a "gp" source, stores it on the view
                            // model and tries to open it right away.
                            DeferredDeepLinkHandler.callback = { action, url ->
                                logDebug("deferred callback: $action - $url", "openSource")
                                val source = DeeplinkRouter.create(
                                    "gp",
                                    action,
                                    url,
                                    null,
                                    null,
                                    null
                                )
                                if (source != null) {
                                    homeViewModel.setOpenSource(source, true)
                                    val permissionFinished = homeViewModel.permissionFinished
                                    homeViewModel.tryOpen(activity, "", permissionFinished)
                                }
                            }
                            // UTM parameters are reported only when a deferred parser exists.
                            DeferredDeepLinkHandler.parser?.let {
                                val params = DeferredDeepLinkHandler.buildUtmParams()
                                DeferredDeepLinkHandler.reportDeferred(params)
                            }
                            true
                        }
                    }
                    // The launcher entry is not stored, so the deferred callback alone decides
                    // what opens.
                    if (hasDeferred) return
                }
            }
        } else {
            // True only when one of the push branches built a handler.
            fromSplash = true
        }

        val finalSource = openSource ?: return
        // The source is stored on the IO context, for every path that reached this point.
        withIoContext {
            homeViewModel.setOpenSource(finalSource, fromSplash)
        }
    }
}
