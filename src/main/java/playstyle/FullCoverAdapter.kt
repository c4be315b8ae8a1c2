/*
 * A pager adapter that fills layout_music_full item views with MusicPlayInfo items. Each bind
 * first makes sure an embedded cover is either marked as on disk or queued once for background
 * extraction. For style 0, it then reuses or inserts a PlayFullCoverView as the first child.
 * Finally, it reuses or appends a ComposeView that renders FullCoverPage with the item, the
 * adapter and the position. With more than one item the count is Int.MAX_VALUE, so the positions
 * it receives can be far beyond the list size.
 */
package playstyle

import adapter.BaseAdapter
import adapter.BaseViewHolder
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.viewModelScope
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.ui.playstyle.PlayFullCoverView
import app.util.ContentCacheRegistry
import cover.CoverDiskCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import com.raldanor.musicplayer.ui.music.PlayingLyricsViewModel as LyricsViewModel
import kotlin.math.max

class FullCoverAdapter(
    list: ArrayList<MusicPlayInfo>,
    val coverCallback: LyricsViewModel,
    val playStyleHelper: MusicPlayFullScreenViewModel,
    val style: Int,
    val stateFlow: Flow<Boolean>,
    val bottomAdHeight: MutableState<Dp>
): BaseAdapter<MusicPlayInfo>(list, R.layout.layout_music_full) {

    /**
     * This is Compose state, so composables that read it through the adapter recompose when it
     * changes. It starts at -1.
     */
    val currentIndex = mutableStateOf(-1)

    /**
     * Runs on every bind, including rebinds of recycled item views. Each step therefore looks for
     * views left by an earlier bind before it creates new ones.
     */
    override fun convert(holder: BaseViewHolder, position: Int, item: MusicPlayInfo?, payloads: MutableList<Any>) {
        super.convert(holder, position, item, payloads)
        if (item != null) {
            if (item.cover == item.path && item.cover.isNotEmpty()) {
                // the cover is embedded in the media file: mark it cached or extract it once in the background
                val path = item.path
                if (!path.isNullOrEmpty()) {
                    // The cover is already extracted to disk, so state 1 is recorded without
                    // starting any work.
                    if (CoverDiskCache.exists(path)) {
                        ContentCacheRegistry.coverStates[path] = 1
                    } else if (ContentCacheRegistry.coverStates[path] == null) {
                        ContentCacheRegistry.coverStates[path] = 0
                        ContentCacheRegistry.scopeLazy.value.launch(Dispatchers.IO) {
                            ContentCacheRegistry.extractCover(path, null)
                        }
                    }
                }
            }
            val itemView = holder.itemView as ViewGroup
            // Only style 0 adds a PlayFullCoverView; any other style goes straight to the Compose
            // layer.
            when (style) {
                0 -> {
                    if (itemView.getChildAt(0) is PlayFullCoverView) {
                        val playFullCover = itemView.getChildAt(0) as PlayFullCoverView
                        // On a rebind it keeps the existing view and only swaps its play info,
                        // instead of building a new one.
                        playFullCover.updatePlayInfo(item)
                    } else {
                        // Built with the view model's scope, the shared flow and a DeleteAdapter
                        // that wraps this adapter. It gets the real screen width, and the height
                        // -1 is MATCH_PARENT.
                        val composeView = PlayFullCoverView(
                            itemView.context, item,
                            playStyleHelper.viewModelScope, stateFlow, DeleteAdapter(this)
                        )
                        itemView.addView(
                            composeView,
                            FrameLayout.LayoutParams(ScreenUtils.getRealScreenWidth(), -1)
                        )
                    }
                }
            }
            // create compose view
            var composeView: ComposeView
            // Reuses the last child when it is a ComposeView, and otherwise appends a full-size
            // one on top. max keeps the index at 0 for an empty item view, where getChildAt
            // returns null and the type check fails.
            val lastCompose = itemView.getChildAt(max(0, itemView.childCount - 1))
            if (lastCompose is ComposeView) {
                composeView = lastCompose
            } else {
                composeView = ComposeView(
                    itemView.context
                )
                itemView.addView(
                    composeView,
                    FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                )
            }
            // setContent replaces the content left by any earlier bind. The position passed on is
            // the raw adapter position, which can exceed the list size.
            composeView.setContent {
                FullCoverPage(item, this@FullCoverAdapter, position)
            }
        }
    }

    override fun getItemCount(): Int {
        // An empty list gives no pages and a single item exactly one page. Any larger size reports
        // Int.MAX_VALUE, so paging never reaches an end.
        return if (_items.size <= 1) _items.size else Int.MAX_VALUE
    }
}
