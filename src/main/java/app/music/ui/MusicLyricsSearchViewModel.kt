/*
 * Holds the dialog flags and copied lyrics for the lyrics search screen and handles its UiEvents.
 * From construction it watches the system clipboard: each primary-clip change stores the copied
 * text and opens the copy window. SaveLyricsAction then cleans that text, writes it to the
 * database for songId on a background coroutine and logs analytics on success. The other events
 * only toggle the three flags that the UI observes.
 */
package app.music.ui

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.context.AppContext
import datamanager.AudioDataManager
import app.intent2.orNoneIfBlank
import app.util.AnalyticsEvents
import app.util5.HashUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lyric.search.AbsAutoSearch
import lyrics.MusicLyricsSave

class MusicLyricsSearchViewModel : ViewModel() {
    /**
     * Must be set before SaveLyricsAction; while it is null, nothing is saved, but onLyricsApplied
     * still runs.
     */
    var songId: String? = null
    val showCopyWindow = mutableStateOf(false)
    val showLyricsDialog = mutableStateOf(false)
    val showAdjustDialog = mutableStateOf(false)
    var lyricsText: String = ""

    var onLyricsApplied: (() -> Unit)? = null

    init {
        val context = AppContext.appContext
        val clipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // When the new clip has no text, the old lyricsText is kept, and the copy window opens all
        // the same.
        val clipboardListener =
            ClipboardManager.OnPrimaryClipChangedListener {
                // The copied text is what SaveLyricsAction stores (nothing else sets lyricsText).
                lyricsText = clipboardManager.primaryClip?.getItemAt(0)?.text?.toString() ?: lyricsText
                handleAction(UiEvent.ShowCopyDialogEvent(true))
            }
        clipboardManager.addPrimaryClipChangedListener(clipboardListener)

        // The listener is removed again when the view model is cleared
        addCloseable(
            ClipboardWatcher(
                clipboardManager = clipboardManager,
                clipboardListener = clipboardListener
            )
        )
    }

    fun handleAction(event: UiEvent) {
        when (event) {
            is UiEvent.ShowCopyDialogEvent -> {
                showCopyWindow.value = event.isShow
                if (event.isShow) {
                    AnalyticsEvents.logEvent("lyrics_copy_win_show")
                }
            }

            is UiEvent.SaveLyricsAction -> {
                val id = songId
                if (id != null) {
                    // The save is launched on Dispatchers.IO in a new MainScope, so handleAction
                    // returns, and onLyricsApplied runs, without waiting for the save or its
                    // result.
                    kotlinx.coroutines.MainScope().launch(Dispatchers.IO) {
                        val lyricsContent = AbsAutoSearch.newlinePattern.replace(lyricsText, "\n").trim()
                        val success = MusicLyricsSave.saveLyricIntoDb(id, lyricsContent)
                        if (success) {
                            val info = AudioDataManager.findAudioInfoById(id)
                            info?.let {
                                // A stored md5 is used when present; otherwise one is computed
                                // from the file path, and any exception there leaves md5 null.
                                val md5 = runCatching {
                                    it.md5.ifEmpty { HashUtils.md5FilePath(it.path) }
                                }.getOrNull()
                                // Logged only when the save succeeded and the song was found; it
                                // sends the raw lyricsText, not the cleaned lyricsContent.
                                AnalyticsEvents.logEventWithParams(
                                    "lyrics_apply_suc",
                                    it.title.orNoneIfBlank(),
                                    it.songName.orNoneIfBlank(),
                                    it.artist.orNoneIfBlank(),
                                    it.album.orNoneIfBlank(),
                                    event.searchName.orNoneIfBlank(),
                                    event.searchSinger.orNoneIfBlank(),
                                    lyricsText,
                                    md5.orNoneIfBlank()
                                )
                            }
                        }
                    }
                }
                onLyricsApplied?.invoke()
            }

            is UiEvent.ShowBottomCopyTipsEvent -> {
                // ShowBottomCopyTipsEvent drives showLyricsDialog, and ShowLyricGuideEvent below
                // drives showAdjustDialog.
                showLyricsDialog.value = event.isShow
            }

            is UiEvent.ShowLyricGuideEvent -> {
                showAdjustDialog.value = event.isShow
            }
        }
    }

}
