/*
 * Watches the system clipboard from construction and offers to save copied text as lyrics for one
 * audio item. A non-empty clip, when the auto-copy setting is on, is kept in copyText and opens
 * the save dialog through action. Compose screens read the three dialog and tip flags, which
 * change only through action. init must supply the audio id before ApplyLyricsAction can save
 * anything.
 */
package com.raldanor.musicplayer.ui.music

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import lyrics.LyricsRepository
import lyricsparser.LyricsPatterns
import com.raldanor.musicplayer.ui.music.MusicLyricsAction.ApplyLyricsAction
import com.raldanor.musicplayer.ui.music.MusicLyricsAction.ShowBottomCopyTipsAction
import com.raldanor.musicplayer.ui.music.MusicLyricsAction.ShowLyricGuideDialogAction
import com.raldanor.musicplayer.ui.music.MusicLyricsAction.ShowSaveLyricsDialogAction
import datamanager.AudioDataManager
import app.context.AppContext
import file.FileMd5Util
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import text.orDefault
import app.util.AnalyticsEvents as Analytics
import analytics.LyricsSettings

class MusicLyricsSearchViewModel : ViewModel() {
    var audioId: String? = null

    /**
     * Callback set by init; ApplyLyricsAction invokes it to close the page.
     */
    private var onPageHide: (() -> Unit)? = null

    var isShowSaveLyricsDialog by mutableStateOf(false)
    var isShowBottomCopyTips by mutableStateOf(false)
    var showLyricGuideDialog by mutableStateOf(false)
    /**
     * Latest clipboard text accepted by the listener; ApplyLyricsAction saves it.
     */
    var copyText = ""

    init {
        val clipboard =
            AppContext.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        val clipboardChangedListener = ClipboardManager.OnPrimaryClipChangedListener {
            // With no clip the count falls back to 0, so the item lookup below is skipped; only
            // the first item is read.
            val size = clipboard.primaryClip?.itemCount ?: 0
            if (clipboard.hasPrimaryClip() && size > 0) {
                val copiedText = clipboard.primaryClip?.getItemAt(0)?.text ?: ""
                // Empty text is ignored, and nothing happens unless the auto-copy setting allows
                // it.
                if (copiedText.isNotEmpty() && LyricsSettings.isAutoCopyEnabled()) {
                    copyText = copiedText.toString()
                    action(ShowSaveLyricsDialogAction(true))
                }
            }
        }

        clipboard.addPrimaryClipChangedListener(clipboardChangedListener)
        // Removes the listener when the ViewModel is cleared, so the clipboard service stops
        // calling back into it.
        addCloseable {
            clipboard.removePrimaryClipChangedListener(clipboardChangedListener)
        }
    }

    /**
     * Must run before ApplyLyricsAction; until then audioId is null and applying saves nothing.
     */
    fun init(audioId: String, onPageHide: () -> Unit) {
        this.audioId = audioId
        this.onPageHide = onPageHide
    }

    fun action(action: MusicLyricsAction) {
        when (action) {
            is ShowSaveLyricsDialogAction -> {
                isShowSaveLyricsDialog = action.isShow
                // The show event is tracked only when the dialog opens, not when it closes.
                if (action.isShow) {
                    Analytics.trackEvent("lyrics_copy_win_show")
                }
            }

            is ApplyLyricsAction -> {
                // Without an id the save is skipped, yet the page is still hidden below.
                if (audioId != null) {
                    // MainScope is not bound to the ViewModel, so the save can outlive it.
                    MainScope().launch(Dispatchers.Default) {
                        // Every line-break match becomes "\n", then outer whitespace is trimmed.
                        val lyrics = LyricsPatterns.lineBreak.replace(copyText, "\n").trim()
                        val save = LyricsRepository.saveLyrics(
                            audioId!!,
                            lyrics,
                            true
                        )
                        // The success event is sent only if the save succeeded and the audio is
                        // found.
                        if (save) {
                            val audio = AudioDataManager.findAudioInfo(audioId!!)
                            if (audio != null) {
                                // Falls back to hashing the file when no md5 is stored; a failure
                                // yields null and then the default.
                                val fileMd5 = runCatching { audio.md5.ifEmpty { FileMd5Util.calculate(audio.path) } }.getOrNull()
                                Analytics.trackEventWithParams(
                                    "lyrics_apply_suc",
                                    audio.title.orDefault(),
                                    audio.songName.orDefault(),
                                    audio.artist.orDefault(),
                                    audio.album.orDefault(),
                                    action.source.orDefault(),
                                    action.searchTerm.orDefault(),
                                    copyText,
                                    fileMd5.orDefault()
                                )
                            }
                        }
                    }
                }
                // Runs at once, without waiting for the save to finish.
                onPageHide?.invoke()
            }

            is ShowBottomCopyTipsAction -> {
                isShowBottomCopyTips = action.isShow
            }

            is ShowLyricGuideDialogAction -> {
                showLyricGuideDialog = action.isShow
            }
        }
    }
}
