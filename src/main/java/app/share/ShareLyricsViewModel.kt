package app.share

import android.graphics.Bitmap
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import app.util.AnalyticsEvents as Analytics
import com.raldanor.musicplayer.R

class ShareLyricsViewModel : ViewModel() {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var pendingText: String
    var shareApp: ShareAppInfo? = null

    /**
     * Built on first access. Each entry's string is the same number as its id, 0 through 4.
     */
    val pictures by lazy {
        listOf(
            ShareLyricsType(
                0,
                R.drawable.pic_share_lyrics_1,
                "0",
            ),
            ShareLyricsType(
                1,
                R.drawable.pic_share_lyrics_2,
                "1",
            ),
            ShareLyricsType(
                2,
                R.drawable.pic_share_lyrics_3,
                "2",
            ),
            ShareLyricsType(
                3,
                R.drawable.pic_share_lyrics_4,
                "3",
            ),
            ShareLyricsType(
                4,
                R.drawable.pic_share_lyrics_5,
                "4",
            ),
        )
    }

    val defaultPage = 1

    /**
     * Starts on page 0 with empty texts, no bitmap or color, no apps, and capture off.
     */
    private val state = mutableStateOf(
        ShareLyricsViewState(0, "", "", "", null, null, 0, listOf(), false)
    )
    val uiState: ShareLyricsViewState
        get() = state.value


    val intEvents = SnapshotStateList<Int>()
    val textEvents = SnapshotStateList<String>()

    /** The page's state, replaced whole (ShareLyricsPage and its jobs write it). */
    var viewState: ShareLyricsViewState
        get() = state.value
        set(value) {
            state.value = value
        }

    fun getState(): ShareLyricsViewState = state.value

    /** The song's lyric lines (ShareLyricsInitJob fills them) and the chosen lines' indexes. */
    val lyricLines: SnapshotStateList<String> get() = textEvents
    val selectedIndexes: SnapshotStateList<Int> get() = intEvents

    /** The page that shows the post (page 0 chooses the lines). */
    val postPage: Int get() = defaultPage

    /** Where the share was opened from (the route's {from}), reported with each event. */
    var from: String = ""
    val shareWay: String get() = from

    /** The post styles the page offers (one picture each). */
    val styles: Lazy<List<ShareLyricsType>> get() = lazyOf(pictures)

    /** The target a tap chose; the capture that follows goes to it. */
    var selectedShareApp: ShareAppInfo?
        get() = shareApp
        set(value) {
            shareApp = value
        }

    /** Loads the song, its lyric lines, cover, colour and share targets. */
    suspend fun loadLyrics(audioId: String, from: String) = ShareLyricsInitJob(this, audioId, from).run()

    /** Sends the captured post to the chosen target (or saves it), then ends the capture. */
    suspend fun shareImage(bitmap: Bitmap?) = SaveShareImageJob(this, bitmap).run()

    fun shareLyrics(act: String, from: String, by: String?, choose: String?) =
        Companion.shareLyrics(act, from, by.orEmpty(), choose.orEmpty())

    companion object {
        fun reportEvent(act: String, from: String, by: String?, choose: String?) =
            shareLyrics(act, from, by.orEmpty(), choose.orEmpty())

        // Sends one "share_lyrics" event carrying all four values as parameters.
        fun shareLyrics(act: String, from: String, by: String, choose: String) {
            Analytics.logEvent(
                "share_lyrics",
                "act" to act, "from" to from,
                "by" to by,
                "choose" to choose,
            )
        }
    }
}
