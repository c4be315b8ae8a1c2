/*
 * Binds a song list in which each position is shown as either an ad row or a song row, depending
 * on whether the item reports itself as an ad. Song rows take their colors from colorData and
 * their sizes and placeholder from assertData. The row whose position matches the view model's
 * playing index gets highlight colors, and one shared ComposeView with playing bars is moved into
 * its cover card. The list is copied from viewModel.allSongs when the adapter is built, so later
 * changes to that source list do not reach this adapter. Cover images load only on full binds.
 */
package com.raldanor.musicplayer.ui.widget.adapter

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import app.compose.dpToPx
import com.raldanor.musicplayer.ui.widget.cover
import com.raldanor.musicplayer.ui.widget.displayArtist
import com.raldanor.musicplayer.ui.widget.displayName
import com.raldanor.musicplayer.ui.widget.dpToPx
import com.raldanor.musicplayer.ui.widget.isAd
import app.albeza.dpToPxF
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.music.MusicListViewModel
import com.raldanor.musicplayer.ui.widget.MusicListAdBinder
import app.music.ui.UIAudioInfo
import com.raldanor.musicplayer.ui.widget.PlayingBars
import com.raldanor.musicplayer.ui.widget.MusicListTheme
import com.raldanor.musicplayer.ui.widget.MusicListAssets
import com.raldanor.musicplayer.ui.widget.MusicListColors

class MusicListAdapter(
    viewModel: MusicListViewModel,
    colorData: MusicListColors,
    assertData: MusicListAssets,
) : BaseAdapter<UIAudioInfo>(ArrayList(viewModel.allSongs)) {

    companion object {
        const val TYPE_MUSIC = 0
        const val TYPE_AD = 1
    }

    /**
     * Passed to the ad binder on every ad bind, so rows bound during a scroll see the current
     * value.
     */
    var isScrolling = false

    /**
     * Read at bind time, so assigning a new value affects each row the next time it is bound.
     */
    var viewModel: MusicListViewModel = viewModel

    var colorData: MusicListColors = colorData
    var assertData: MusicListAssets = assertData

    /**
     * Registers one layout and binder per type; getItemType decides which one a position uses.
     */
    init {
        addItemType(TYPE_AD, R.layout.layout_ad_playlist) { viewHolder, position, item, _ ->
            setAdData(viewHolder, position, item)
        }
        addItemType(TYPE_MUSIC, R.layout.layout_music_list) { viewHolder, position, item, payLoads ->
            setAudioData(viewHolder, position, item, payLoads)
        }
    }

    /**
     * One ComposeView is shared by all rows: it is created on the first playing bind and then
     * moved into whichever card is playing.
     */
    private var playingViewGroup: ComposeView? = null

    fun setAudioData(holder: BaseViewHolder, position: Int, item: UIAudioInfo?, payloads: List<Any>) {
        // Decides which side of the artist text gets the start padding below.
        val isRTL = ViewCompat.getLayoutDirection(holder.itemView) == ViewCompat.LAYOUT_DIRECTION_RTL
        item?.run {
            // 歌曲是否正在播放
            val playing = viewModel.playingViewState.isPlaying && viewModel.playingViewState.index == position
            // 是否有歌词
            val isHaveLrc = audioInfo.hasLyrics

            val tvName = holder.getView<TextView>(R.id.music_list_song_name)
            tvName.text = displayName()
            tvName.setTextColor((if (playing) colorData.highlight else colorData.normal).toArgb())

            val tvArtist = holder.getView<TextView>(R.id.music_list_artist)
            tvArtist.text = (displayArtist())
            tvArtist.setTextColor((if (playing) colorData.highlight else colorData.secondary).toArgb())
            tvArtist.alpha = if (playing) 0.6f else 1f
            // The gap is 2dp when the lyrics tag is shown and 8dp when it is not, placed on the
            // left in LTR and on the right in RTL. For example, LTR with lyrics gives a left
            // padding of 2dp and a right padding of 0.
            tvArtist.setPadding(
                if (isRTL) 0 else (if (isHaveLrc) 2.dpToPx() else 8.dpToPx()),
                0,
                if (isRTL) (if (isHaveLrc) 2.dpToPx() else 8.dpToPx()) else 0,
                0
            )

            val card = holder.getView<CardView>(R.id.music_list_card_cover)
            card.radius = assertData.cardRadius.dpToPxF()

            // This snapshot is taken before any lazy creation, so in the else branch it is null
            // until the bars have been made once.
            val pvg = playingViewGroup
            if (playing) {
                if ( pvg == null) {
                    playingViewGroup = ComposeView(holder.itemView.context).apply {
                        setContent { PlayingBars(viewModel.playingViewState.isEffectEnabled) }
                    }
                }
                playingViewGroup?.run {
                    // 从当前位置移除
                    if (parent != null) (this.parent as ViewGroup).removeView(this)
                }
                // 添加效果
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                ).gravity = Gravity.CENTER
                // The non-null assertion holds because the view either already existed or was just
                // created above.
                card.addView(playingViewGroup!!)
            } else {
                // 移除播放效果
                pvg?.run {
                    // When a recycled card is no longer the playing one, the shared bars are taken
                    // out of it.
                    card.removeView(this)
                }
            }

            // 封面
            if (payloads.isEmpty()) {
                // Payload-only updates, such as a play-state change, keep the current cover and
                // skip reloading the image.
                holder.loadImage(R.id.music_list_cover, cover, assertData.coverPlaceholder)
            }
            val lyricTag = holder.getView<TextView>(R.id.music_list_lyrics_tag)
            val strokeColor = colorData.highlight.toArgb()
            val strokeWidth = 1.dpToPx()
            val cornerRadius = 2.dpToPx().toFloat()
            // Each bind builds a new outline: a 1dp stroke in the highlight color with 2dp
            // corners.
            val drawable = GradientDrawable()
            drawable.cornerRadius = cornerRadius
            drawable.setStroke(strokeWidth, strokeColor)
            lyricTag.background = drawable
            lyricTag.setTextColor(colorData.highlight.toArgb())
            lyricTag.alpha = if (playing) 0.6f else 1f
            // GONE frees the space, which is why the artist padding above depends on the same
            // flag.
            lyricTag.visibility = if (isHaveLrc) View.VISIBLE else View.GONE

            val ivMore = holder.getView<ImageView>(R.id.music_list_more)
            // A null filter from colorData clears any tint left over from an earlier bind.
            ivMore.colorFilter = colorData.colorFilter?.asAndroidColorFilter()
            // 主题为默认主题时 alpha 为1，否则为0.6
            ivMore.alpha = if (MusicListTheme.isDefaultTheme(app.theme.getThemeState())) 1f else 0.6f
        }
    }

    fun setAdData(holder: BaseViewHolder, position: Int, item: UIAudioInfo?) {
            // Ad rows get 6 of start and end margin, and findViewOrNull lets the binder look up
            // views that may not exist in this layout.
            item?.run { MusicListAdBinder.bindAdView(holder.itemView, this, marginStart = 6, marginEnd = 6, isScrolling = isScrolling, findViewOrNull = { holder.getViewOrNull(it) }) }
    }

    override fun getItemType(position: Int): Int {
        // A position outside the list, or a null item, falls through to TYPE_MUSIC.
        return if (dataList.getOrNull(position)?.isAd() == true) TYPE_AD else TYPE_MUSIC
    }
}
