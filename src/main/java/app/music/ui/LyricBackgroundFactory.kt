/*
 * Builds the full-size ImageView used as the lyrics background, stretched to fill with FIT_XY.
 */
package app.music.ui

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.raldanor.musicplayer.R

object LyricBackgroundFactory : (Context) -> ImageView {
    override fun invoke(context: Context): ImageView {
        return ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // FIT_XY ignores the drawable's aspect ratio so it covers every view size.
            scaleType = ImageView.ScaleType.FIT_XY
            setImageResource(R.drawable.icon_winamp_lyric_bg)
        }
    }
}
