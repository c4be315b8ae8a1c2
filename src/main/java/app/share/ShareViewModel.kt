/*
 * Holds the share page's UI state in one Compose MutableState and changes it only through
 * handleAction. For each ShareAction, handleAction copies the current SharePageState and replaces
 * just the fields that action affects. An audio share starts a SEND intent at once, while an image
 * share only sets the capture flags and keeps the target in pendingTarget until a dismiss clears
 * it. The nested ShareIntents object finds SEND-capable activities through PackageManager and
 * starts SEND intents from the application context. The companion forwards calls to ShareIntents
 * and holds the card styles and word resource ids that the starting state is built from.
 */
package app.share

import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Telephony
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel

import ads2.OpenAdHelper
import app.util.AnalyticsEvents
import app.util.toast
import app.compose.getLocalizedString
import app.context.AppContext
import app.intent2.getFileUri
import app.util5.MimeTypes.getMimeType

import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.audio.AudioInfo

import java.io.File

class ShareViewModel : ViewModel() {

    /**
     * Gives the path for audio shares; while it or its path is null, an empty path is passed to
     * shareFileTo.
     */
    @JvmField
    var fileInfo: AudioInfo? = null

    /**
     * This is separate from the shareText inside SharePageState, which init and BackAction set;
     * handleAction never reads or writes this field.
     */
    @JvmField
    var shareText: String = ""
    val stateHolder: MutableState<SharePageState>
    /**
     * Index into wordResIds of the current card word. It is set to 0 before the init block runs,
     * and BackAction keeps it between 0 and wordResIds.size minus 1.
     */
    var wordIndex: Int = 0
    val shareHintIds: Lazy<List<Int>>
    /**
     * ShareImage sets this to the app the image should go to, and DismissAction clears it;
     * handleAction itself never reads it.
     */
    @JvmField
    var pendingTarget: ShareAppInfo? = null
    var sheetState: SharePageInfo? = null

    fun handleAction(action: ShareAction) {
        when (action) {
            is ShareAction.ShareAudio -> {
                // Any failure from shareFileTo, such as no activity to receive the intent, shows
                // a failure toast, as the image share does. "share_suc" is logged only when the
                // launch returned.
                runCatching {
                    fileInfo?.path.orEmpty().let {
                        ShareIntents.shareFileTo(
                            it,
                            action.appInfo.pkgName,
                            action.appInfo.launchClassName
                        )
                    }
                    AnalyticsEvents.logEvent("share_suc", "app" to action.appInfo.pkgName, "type" to "file")
                }.onFailure { toast(getLocalizedString(R.string.activity_load_error), true) }
            }

            is ShareAction.ShareImage -> {
                val currentState = currentState()
                // A new image share is accepted only when neither pageError nor captureBitmap is
                // set. Taps made while a capture is pending leave both the state and pendingTarget
                // unchanged until DismissAction resets the flags.
                if (!currentState.pageError && !currentState.captureBitmap) {
                    stateHolder.value = currentState.copy(pageError = true, captureBitmap = true)
                    pendingTarget = action.appInfo
                }
            }

            is ShareAction.ChangeCardType -> {
                // Only cardInfo changes and the other fields carry over; the card id is logged as
                // a string.
                stateHolder.value = currentState().copy(
                    cardInfo = action.cardInfo
                )
                AnalyticsEvents.logEvent(
                    "select_photostyle",
                    action.cardInfo.id.toString()
                )
            }

            ShareAction.DismissAction -> {
                // Clearing pendingTarget and both flags together lets the next ShareImage action
                // be accepted.
                pendingTarget = null
                stateHolder.value = currentState().copy(
                    pageError = false,
                    captureBitmap = false
                )
            }

            ShareAction.BackAction -> {
                // Moves to the next word and wraps around: with 11 ids, index 10 becomes (10 + 1)
                // % 11 = 0.
                val newIndex = (wordIndex + 1) % wordResIds.size
                wordIndex = newIndex
                stateHolder.value = currentState().copy(
                    shareText = wordResIds[wordIndex]
                )
                AnalyticsEvents.logEvent("change_word")
            }
        }
    }

    /**
     * Reads the live value, so each action copies from whatever the previous action stored.
     */
    fun currentState(): SharePageState {
        return stateHolder.value
    }

    /**
     * stateHolder has no initializer, so it must be assigned here. The starting state uses the
     * first card style, the word at wordIndex (still 0 at this point), and pageLoading set to
     * true.
     */
    init {
        stateHolder = mutableStateOf(
            SharePageState(
                shareLoading = false,
                pageLoading = true,
                pageError = false,
                captureBitmap = false,
                cardInfo = iconItems.get(0),
                shareText = wordResIds.get(wordIndex)
            )
        )
        // String resource ids
        shareHintIds = lazy {
            listOf(
                2131952407,
                2131951712
            )
        }
    }

    object ShareIntents
    {
        // Lists the activities that accept a SEND intent for the chosen MIME type, leaving out
        // this app's own. Each one becomes a ShareAppInfo with its package, class, label, icon and
        // an optional fixed label.
        fun buildShareTargets(type: Int, manufacturer: String?): ArrayList<ShareAppInfo>
        {
            val i = Intent("android.intent.action.SEND")
            i.addCategory("android.intent.category.DEFAULT")
            if (manufacturer == null || manufacturer.isEmpty())
            {
                when (type)
                {
                    2 -> i.type = "image/*"
                    3 -> i.type = "audio/*"
                    else -> i.type = "text/plain"
                }
            } else
                i.type = getMimeType(manufacturer)
            val context = AppContext.appContext
            val pm = context.packageManager
            // MATCH_DEFAULT_ONLY keeps only activities that declare the DEFAULT category, which
            // matches the category added to the intent above.
            val filtered = pm.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY).filter { it.activityInfo.packageName != context.packageName }
            // The default SMS package is checked first, so its activities are labelled sms
            // whatever their class name. An activity that matches no listed class gets a null
            // label.
            return filtered.map { resInfo ->
                ShareAppInfo(resInfo.activityInfo.packageName, resInfo.activityInfo.name,
                    resInfo.loadLabel(pm).toString(), resInfo.loadIcon(pm),
                    // The default SMS app and known share activities get a fixed label
                    if (resInfo.activityInfo.packageName == defaultSmsPackage.value) "sms"
                    else when (resInfo.activityInfo.name)
                    {
                        "com.whatsapp.contact.picker.ContactPicker" -> "WhatsApp"
                        "com.twitter.composer.ComposerActivity" -> "X-Post"
                        "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias" -> "Facebook-News Feed"
                        "com.facebook.inspiration.platformsharing.activity.InpirationCameraShareDefaultAlias" -> "Facebook-Your Story"
                        "com.snap.mushroom.MainActivity" -> "Snapchat"
                        "com.facebook.messenger.intents.ShareIntentHandler" -> "Messenger-Chats"
                        "com.instagram.share.handleractivity.StoryShareHandlerActivity" -> "Instagram-Stories"
                        "com.instagram.direct.share.handler.DirectExternalMediaShareActivityPhotoInterop" -> "Instagram-Chats"
                        else -> null
                    }
                )
            }.toCollection(ArrayList())
        }
        // The JvmName annotations give these Lazy getters names that differ from getShareLabels
        // and getSharePackages, which would otherwise clash on the JVM. shareLabels holds all nine
        // fixed labels that buildShareTargets can assign.
        @get:JvmName("shareLabelsLazy")
        val shareLabels:Lazy<List<String>> = lazy { listOf("WhatsApp", "Instagram-Stories", "sms", "Snapchat", "Instagram-Chats", "Messenger-Chats", "X-Post", "Facebook-News Feed", "Facebook-Your Story") }
        @get:JvmName("sharePackagesLazy")
        val sharePackages:Lazy<List<String>> = lazy { listOf("com.twitter.android", "org.telegram.messenger", "com.instagram.android", "com.facebook.katana", "com.whatsapp") }
        val allowedPackages:Lazy<List<String>> = lazy { listOf("com.twitter.android", "com.instagram.android", "org.telegram.messenger", "com.facebook.katana", "com.whatsapp", "com.google.android.apps.docs", "com.google.android.apps.cloudconsole", "com.android.bluetooth") }
        // The lookup runs once, on first use, and the result is cached. A null result or any
        // exception from it gives "-1" instead.
        val defaultSmsPackage:Lazy<String> = lazy { runCatching { Telephony.Sms.getDefaultSmsPackage(AppContext.appContext) ?: "-1" }.getOrDefault("-1") }
        fun getShareLabels(): List<String> {
            return shareLabels.value
        }

        fun getSharePackages(): List<String> {
            return sharePackages.value
        }

        fun shareFileTo(path: String, pkgName: String, className: String) {
            // The flag is set on each call before the intent is started.
            OpenAdHelper.skipNextForeground = true
            val intent = Intent("android.intent.action.SEND").apply {
                addFlags(268435456)
                addFlags(1)
                // An explicit component is set only when both names are non-empty; otherwise the
                // system resolves the SEND intent among all matching apps.
                if (pkgName.isNotEmpty() && className.isNotEmpty()) {
                    setClassName(pkgName, className)
                }
                // The stream extra carries the URI that getFileUri makes for the file, and the
                // MIME type comes from the same path.
                putExtra("android.intent.extra.STREAM", File(path).getFileUri())
                type = getMimeType(path)
            }
            AppContext.appContext.startActivity(intent)
        }

        // Works like shareFileTo, but sends the text as the text extra under text/plain and adds
        // only the first of the two flags.
        fun shareTextTo(text: String, pkgName: String, className: String) {
            OpenAdHelper.skipNextForeground = true
            val intent = Intent("android.intent.action.SEND").apply {
                addFlags(268435456)
                if (pkgName.isNotEmpty() && className.isNotEmpty()) {
                    setClassName(pkgName, className)
                }
                putExtra("android.intent.extra.TEXT", text)
                type = "text/plain"
            }
            AppContext.appContext.startActivity(intent)
        }
    }
    companion object {
        // The share actions as callers reach them on the view model.
        val shareIntents: ShareIntents get() = ShareIntents
        val allowedPackages: Lazy<List<String>> get() = ShareIntents.allowedPackages
        fun shareTextTo(text: String, pkgName: String, className: String) = ShareIntents.shareTextTo(text, pkgName, className)
        fun buildShareTargets(type: Int, manufacturer: String?) = ShareIntents.buildShareTargets(type, manufacturer)
        fun getSharePackages() = ShareIntents.getSharePackages()
        /** The share targets' packages in their display order (the share-image sheet sorts by it). */
        val SHARE_PACKAGES: List<String> get() = ShareIntents.getSharePackages()
        /** Sends the file at [file] to the app [pkgName]/[className] (or lets the user pick one when either is empty). */
        fun sendFile(file: String, pkgName: String, className: String) = ShareIntents.shareFileTo(file, pkgName, className)

        /**
         * Four card styles with ids 0 to 3 in list order, so each id equals its index; the first
         * is the starting cardInfo.
         */
        val iconItems: List<ShareCardInfo> = listOf(ShareCardInfo(0, R.drawable.pic_share_icon_1, Color(0xFF302734), 4, 88), ShareCardInfo(1, R.drawable.pic_share_icon_2, Color(0xFF303035), 4, 91), ShareCardInfo(2, R.drawable.pic_share_icon_3, Color(0xFF2D3043), 0, 7), ShareCardInfo(3, R.drawable.pic_share_icon_4, Color(0xFF42302C), 4, 7))
        // String resource ids of the card words, in display order
        val wordResIds: List<Int> = listOf(2131952824, 2131952827, 2131952828, 2131952829, 2131952830, 2131952831, 2131952832, 2131952833, 2131952834, 2131952825, 2131952826)
    }
}
