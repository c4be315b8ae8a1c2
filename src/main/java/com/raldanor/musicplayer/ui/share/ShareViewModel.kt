/*
 * Drives a share page for one audio item: init loads the audio record and the installed share
 * targets in the background, then publishes them through sharePageInfo and the Compose-observed
 * sharePageState. UI events arrive through dispatch. Audio shares go out at once via sendFile.
 * Image shares only set the request flags and remember the chosen target in
 * lastShareBitmapAppInfo; onCaptureBitmap then writes the bitmap to the cache and either sends it
 * or copies it to public Pictures. Every run of onCaptureBitmap clears the flags and the
 * remembered target, so a later image share can start.
 */
package com.raldanor.musicplayer.ui.share

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Environment
import android.provider.Telephony
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.context.AppContext
import app.util4.AppUtils
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.audio.AudioInfo
import datamanager.AudioDataManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import launcher.ExternalLaunchState
import app.storage2.MediaType
import mime.FileMimeUtils
import res.ShareCardRes
import saver.LegacyPublicFileSaver
import saver.ScopedPublicFileSaver
import sharemodel.CardInfo
import sharemodel.SharePageInfo
import sharemodel.SharePageState
import app.intent2.MusicUtilsKt as PresetUtils
import app.util.AnalyticsEvents as Analytics
import app.util.ToastUtils

/**
 * Holds per-page state; the companion holds the shared tables, the target query and the intent
 * launchers.
 */
class ShareViewModel : ViewModel() {

    /**
     * Filled by init on the IO dispatcher, and only when the audio record is found; it stays null
     * otherwise.
     */
    var sharePageInfo: SharePageInfo? = null
    /**
     * Set in the same block as sharePageInfo; shareAudio reads its path.
     */
    var audioInfo: AudioInfo? = null
    /**
     * Index into shareTexts; ChangeWord advances it and wraps it modulo the list size.
     */
    private var shareTextIndex = 0
    /**
     * Starts with showDialog true, the first card style and the first text; init clears showDialog
     * once loading ends.
     */
    var sharePageState by mutableStateOf(
        SharePageState(
            showDialog = true,
            cardInfo = cardInfoList[0],
            shareText = shareTexts[shareTextIndex]
        )
    )
    /**
     * Target remembered by shareImage and consumed by onCaptureBitmap; Reset and each capture set
     * it back to null.
     */
    var lastShareBitmapAppInfo: ShareAppInfo? = null

    /**
     * Id of the loaded audio; init compares against it to skip repeat loads, and the cached image
     * file name is derived from it.
     */
    var audioId: String = ""


    /**
     * Resource ids of the page's two tab labels, built on first access.
     */
    val tabs by lazy { listOf(R.string.music_cards, R.string.audio) }


    private fun shareAudio(appInfo: ShareAppInfo) {
        try {
            // When audioInfo is null, an empty path is sent. Any exception shows a failure toast, and
            // share_suc is logged only if sendFile returned normally.
            sendFile(
                file = audioInfo?.path ?: "",
                pkgName = appInfo.packageName,
                className = appInfo.className
            )
            Analytics.logEvent(
                name = "share_suc",
                target = appInfo.packageName,
                type = "file"
            )
        } catch (e: Throwable) {
            ToastUtils.showToast(AppUtils.getString(R.string.share_failed))
        }
    }

    /**
     * The guard ignores repeat requests while one is pending or running, so the first chosen
     * target is kept until the capture finishes or Reset runs.
     */
    private fun shareImage(shareAppInfo: ShareAppInfo) {
        if (!sharePageState.imageRequested && !sharePageState.imageInProgress) {
            sharePageState = sharePageState.copy(
                imageRequested = true, imageInProgress = true
            )
            lastShareBitmapAppInfo = shareAppInfo
        }
    }

    /**
     * Routes every UI action to a state change, a share, or an analytics event.
     */
    fun dispatch(action: ShareAction) {
        when (action) {
            is ShareAction.ShareAudio -> shareAudio(action.appInfo)
            is ShareAction.ShareImage -> shareImage(action.appInfo)
            is ShareAction.SelectPhotoStyle -> {
                // Only the selected card style changes; the text and request flags are kept.
                sharePageState = sharePageState.copy(cardInfo = action.cardInfo)
                Analytics.logEvent(
                    name = "select_photostyle",
                    action = action.cardInfo.id.toString()
                )
            }
            // Drops a pending image share without a capture; onCaptureBitmap then has no target
            // and only clears state.
            ShareAction.Reset -> {
                lastShareBitmapAppInfo = null
                sharePageState =
                    sharePageState.copy(imageRequested = false, imageInProgress = false)
            }
            ShareAction.ChangeWord -> {
                // Example with 11 texts: index 10 becomes 11, and 11 % 11 wraps it to 0.
                shareTextIndex++
                shareTextIndex %= shareTexts.size
                sharePageState = sharePageState.copy(shareText = shareTexts[shareTextIndex])
                Analytics.logEvent(name = "change_word")
            }
        }
    }

    /**
     * Loads page data for an audio id; a repeat call with the current id returns at once, and so
     * does a first call whose id matches the initial value of audioId.
     */
    fun init(audioId: String) {
        if (this.audioId == audioId) return

        // Stored before the coroutine starts, so a second call with the same id made during
        // loading is ignored.
        this.audioId = audioId
        viewModelScope.launch(Dispatchers.IO) {
            // init share page info
            val shareAudioItem = AudioDataManager.findAudioInfo(audioId).also {
                if (it != null) {
                    val title = AppUtils.formatTitle(it)
                    val desc = AppUtils.formatDesc(it)
                    val audioTitle = it.title ?: ""
                    val shareImages = queryShareTargets(type = 2).filter {
                        !it.alias.isNullOrEmpty()
                    }.sortedWith(ShareAliasComparator()).toMutableList()
                    // Pseudo-target put first. With its empty className, sendFile would set no
                    // explicit component.
                    ShareAppInfo(
                        packageName = "save_image",
                        className = "",
                        name = AppUtils.getString(R.string.save),
                        icon = ContextCompat.getDrawable(
                            AppContext.context,
                            R.drawable.icon_share_save
                        ),
                        alias = "save"
                    ).let { shareImages.add(0, it) }
                    // Pseudo-target appended last. Its className is also empty, so sendFile leaves
                    // the intent implicit.
                    ShareAppInfo(
                        packageName = "more",
                        className = "",
                        name = AppUtils.getString(R.string.more),
                        icon = ContextCompat.getDrawable(
                            AppContext.context,
                            R.drawable.icon_share_more
                        ),
                        alias = "more"
                    ).let { shareImages.add(it) }
                    val shareMusics = queryShareTargets(type = 3, url = it.path).sortedWith(
                        MusicAppComparator()
                    )

                    sharePageInfo = SharePageInfo(
                        title = title,
                        desc = desc,
                        audioTitle = audioTitle,
                        shareImages = shareImages,
                        shareMusics = shareMusics
                    )
                    audioInfo = it
                }
            }

            // State is changed on the main dispatcher. audioMissing is true exactly when no record
            // was found for the id.
            withContext(Dispatchers.Main) {
                sharePageState = sharePageState.copy(
                    showDialog = false, audioMissing = shareAudioItem == null
                )
            }
        }
        // Logged on the caller's thread right after the launch, before loading finishes, and only
        // when the id changed.
        Analytics.logEvent(name = "share_page_show")
    }

    /**
     * Example: id "a" has hashCode 97, giving "share_97.png". The same id always maps to the same
     * file, so a new capture overwrites the old one. A negative hash keeps its minus sign in the
     * name.
     */
    fun generateShareFileName(id: String) = "share_${id.hashCode()}.png"


    /**
     * Runs on viewModelScope's default main dispatcher. A null bitmap or a missing target skips
     * all file work but still resets the state.
     */
    fun onCaptureBitmap(bitmap: Bitmap?) {
        viewModelScope.launch {
            // Read once into a local, so the null check and every later use see the same value.
            val shareAppInfo = lastShareBitmapAppInfo
            if (bitmap != null && shareAppInfo != null) {
                try {
                    val dir = File(AppContext.context.cacheDir, "share")
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                    val filename = generateShareFileName(id = audioId)
                    val shareFile = File(dir, filename)
                    AppUtils.saveBitmap(shareFile, bitmap)
                    // Any target other than the save action gets the cached file sent to it
                    // directly.
                    if (!shareAppInfo.isSaveAction()) {
                        sendFile(
                            file = shareFile.absolutePath,
                            pkgName = shareAppInfo.packageName,
                            className = shareAppInfo.className
                        )
                        Analytics.logEvent(
                            name = "share_suc",
                            action = sharePageState.cardInfo.id.toString(),
                            value = shareTexts.indexOf(sharePageState.shareText).toString(),
                            target = shareAppInfo.packageName,
                            type = "photo"
                        )
                    } else {
                        Analytics.logEvent(
                            name = "photo_save",
                            action = sharePageState.cardInfo.id.toString(),
                            value = shareTexts.indexOf(sharePageState.shareText).toString()
                        )
                        (if (!AppContext.isScopedStorage()) LegacyPublicFileSaver(MediaType.IMAGE)
                        else ScopedPublicFileSaver(MediaType.IMAGE))
                            .saveToPublicDir(
                                shareFile.absolutePath,
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath,
                                AppUtils.getString(R.string.app_name) + "_share_" + System.currentTimeMillis() + ".png"
                            )
                        ToastUtils.showToast(AppUtils.getString(R.string.save_suc))
                    }
                } catch (e: Throwable) {
                    ToastUtils.showToast(AppUtils.getString(R.string.share_failed))
                }
            }
            // Recycled on every path, including when nothing was written, so the bitmap must not
            // be used after this call.
            bitmap?.recycle()

            sharePageState = sharePageState.copy(
                imageRequested = false, imageInProgress = false
            )
            lastShareBitmapAppInfo = null
        }
    }

    companion object {
        /**
         * Resource ids of the share texts; the order fixes the indices that ChangeWord walks and
         * that analytics reports.
         */
        val shareTexts = listOf(
            R.string.share_text_1,
            R.string.share_text_2,
            R.string.share_text_3,
            R.string.share_text_4,
            R.string.share_text_5,
            R.string.share_text_6,
            R.string.share_text_7,
            R.string.share_text_8,
            R.string.share_text_9,
            R.string.share_text_10,
            R.string.share_text_11,
        )

        /**
         * Card styles offered by the page; the first entry is the initial selection. The last two
         * arguments are passed by position.
         */
        val cardInfoList = listOf(
            CardInfo(
                id = 0,
                cardCover = ShareCardRes.firstCardCover,
                cardColor = Color(0xFF302734),
                4,
                88
            ),
            CardInfo(
                id = 1,
                cardCover = ShareCardRes.secondCardCover,
                cardColor = Color(0xFF303035),
                4,
                91
            ),
            CardInfo(
                id = 2,
                cardCover = ShareCardRes.thirdCardCover,
                cardColor = Color(0xFF2D3043),
                0,
                7
            ),
            CardInfo(
                id = 3,
                cardCover = ShareCardRes.fourthCardCover,
                cardColor = Color(0xFF42302C),
                4,
                7
            )
        )
        /**
         * Resolved once. If the lookup throws or returns null, "-1" is used, and no valid package
         * name can match it, so no target gets the sms alias.
         */
        private val smsPkgName by lazy {
            runCatching { Telephony.Sms.getDefaultSmsPackage(AppContext.context) }.getOrNull() ?: "-1"
        }

        /**
         * Lists the activities that accept ACTION_SEND for the requested type, except this app's
         * own. Type 1 or any unknown type means text, 2 means image, 3 means audio. A non-empty
         * url overrides the type with the MIME type of that path.
         */
        fun queryShareTargets(type: Int, url: String? = null): List<ShareAppInfo> {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                this.type = if (url.isNullOrEmpty()) {
                    when (type) {
                        1 -> "text/plain"
                        2 -> "image/*"
                        3 -> "audio/*"
                        else -> "text/plain"
                    }
                } else {
                    FileMimeUtils.getMimeType(url)
                }
            }

            val app = AppContext.context
            val pm = app.packageManager
            // MATCH_DEFAULT_ONLY keeps only activities that handle CATEGORY_DEFAULT, which is what
            // an implicit startActivity would resolve.
            return pm.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY).filter {
                it.activityInfo.packageName != app.packageName
            }.map {
                val packageName = it.activityInfo.packageName
                val className = it.activityInfo.name
                // The default SMS app's package takes priority. Otherwise a fixed set of activity
                // class names gets display aliases, and every other activity gets null.
                val alias = when (it.activityInfo.packageName) {
                    smsPkgName -> "sms"
                    else -> when (it.activityInfo.name) {
                        "com.facebook.inspiration.platformsharing.activity.InpirationCameraShareDefaultAlias"
                        -> "Facebook-Your Story"
                        "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias"
                        -> "Facebook-News Feed"
                        "com.whatsapp.contact.picker.ContactPicker" -> "WhatsApp"
                        "com.twitter.composer.ComposerActivity" -> "X-Post"
                        "com.instagram.share.handleractivity.StoryShareHandlerActivity" -> "Instagram-Stories"
                        "com.snap.mushroom.MainActivity" -> "Snapchat"
                        "com.facebook.messenger.intents.ShareIntentHandler" -> "Messenger-Chats"
                        "com.instagram.direct.share.handler.DirectExternalMediaShareActivityPhotoInterop" -> "Instagram-Chats"
                        else -> null
                    }
                }
                ShareAppInfo(
                    packageName = packageName,
                    className = className,
                    name = it.loadLabel(pm).toString(),
                    icon = it.loadIcon(pm),
                    alias = alias
                )
            }
        }

        /**
         * Sends plain text. When pkgName or className is empty, no component is set and the system
         * resolves the target.
         */
        fun sendText(shareText: String, pkgName: String, className: String) {
            // Raised before startActivity, so it stays set even if the launch throws.
            ExternalLaunchState.isExternalLaunch = true
            val share = Intent(Intent.ACTION_SEND).apply {
                // NEW_TASK is needed because the launch uses the application context, not an
                // activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (pkgName.isNotEmpty() && className.isNotEmpty()) setClassName(
                    pkgName,
                    className
                )
                putExtra(Intent.EXTRA_TEXT, shareText)
                type = "text/plain"
            }

            AppContext.context.startActivity(share)
        }

        /**
         * Shares a file as EXTRA_STREAM. It follows the same component rule as sendText, and its
         * type comes from the file path.
         */
        fun sendFile(file: String, pkgName: String, className: String) {
            ExternalLaunchState.isExternalLaunch = true
            val share = Intent(Intent.ACTION_SEND).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Lets the receiving app read the URI from getFileUri without holding its own
                // storage permission.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                if (pkgName.isNotEmpty() && className.isNotEmpty()) {
                    setClassName(pkgName, className)
                }

                putExtra(
                    Intent.EXTRA_STREAM,
                    PresetUtils.getFileUri(File(file))
                )
                type = FileMimeUtils.getMimeType(file)
            }

            AppContext.context.startActivity(share)
        }

        val imageAppOrder by lazy {
            listOf(
                "com.twitter.android",
                "org.telegram.messenger",
                "com.instagram.android",
                "com.facebook.katana",
                "com.whatsapp"
            )
        }
        /**
         * Ranking for audio targets; a lower index sorts first.
         */
        private val musicAppOrder by lazy {
            listOf(
                "com.twitter.android",
                "com.instagram.android",
                "org.telegram.messenger",
                "com.facebook.katana",
                "com.whatsapp",
                "com.google.android.apps.docs",
                "com.google.android.apps.cloudconsole",
                "com.android.bluetooth"
            )
        }
        /**
         * Ranking for image targets. Every alias that queryShareTargets can assign is listed here.
         */
        val aliasOrder by lazy {
            listOf(
                "WhatsApp",
                "Instagram-Stories",
                "sms",
                "Snapchat",
                "Instagram-Chats",
                "Messenger-Chats",
                "X-Post",
                "Facebook-News Feed",
                "Facebook-Your Story"
            )
        }
    }

    private class MusicAppComparator : Comparator<ShareAppInfo> {

        /**
         * Compares list positions. For example, the first listed package (index 0) sorts before
         * the fifth (index 4). sortedWith is stable, so equal positions keep the query order.
         */
        override fun compare(o1: ShareAppInfo, o2: ShareAppInfo): Int {
            return musicAppOrder.indexOf(o1.packageName)
                .compareTo(musicAppOrder.indexOf(o2.packageName))
        }

    }
}

private class ShareAliasComparator : Comparator<ShareAppInfo> {

    /**
     * Same scheme as MusicAppComparator, keyed on alias. Example: "WhatsApp" at index 0 sorts
     * before "sms" at index 2.
     */
    override fun compare(o1: ShareAppInfo, o2: ShareAppInfo): Int {
        return ShareViewModel.aliasOrder.indexOf(o1.alias)
            .compareTo(ShareViewModel.aliasOrder.indexOf(o2.alias))
    }

}
