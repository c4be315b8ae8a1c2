package app.share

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

    companion object {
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
