/*
 * Immutable state of the lyrics-share page. ShareLyricsViewModel holds it in mutable state and
 * replaces it whole on each change.
 */
package app.share

import android.graphics.Bitmap
import androidx.compose.ui.graphics.Color

data class ShareLyricsViewState(
    val page: Int,
    val songName: String,
    val singer: String,
    val cover: String,
    val blurCoverBitmap: Bitmap?,
    val mainColor: Color?,
    val selectShareType: Int,
    val shareApps: List<ShareAppInfo>,
    val captureBitmap: Boolean,
)
