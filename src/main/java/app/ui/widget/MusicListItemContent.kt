/*
 * Renders one row of the playing list inside a reorderable box. While the row is dragged, it
 * animates a shadow and a highlight background. It then passes the row's data and flags to
 * PlayingListItem. The view model decides whether the row is current, whether it is playing,
 * whether it can be dragged and whether it is already in the playlist. The click and delete
 * callbacks send this row's index back to the view model.
 */
package app.ui.widget

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.ta.database.entity.audio.AudioInfo
import app.reorder.ReorderState
import app.theme.currentAdStyle
import app.theme.currentTextStyle

public class MusicListItemContent(
  private val reorderState: ReorderState,
  private val playInfo: MusicPlayInfo,
  private val viewModel: PlayingListViewModel,
  private val itemIndex: Int,
) : Function4<BoxScope, Boolean, Composer, Int, Unit> {
  override fun invoke(
    boxScope: BoxScope,
    isDragging: Boolean,
    composer: Composer,
    changed: Int,
  ) {
    // A dragged item is lifted with a shadow and a highlighted background
    val elevation = animateDpAsState(
      if (isDragging && !currentAdStyle().isFlat) 16.dp else 0.dp,
      label = "",
    )
    val backgroundColor = animateColorAsState(
      if (isDragging) currentTextStyle().highlight else Color.Transparent,
      label = "",
    )
    val modifier = Modifier
      .shadow(elevation.value)
      .background(backgroundColor.value)
    // isPlaying is the global playback flag, so a row that is not current still receives it, and
    // PlayingListItem must combine it with isCurrent.
    val isCurrent = viewModel.playMode.isActive && viewModel.playMode.currentPath == playInfo.path
    val isPlaying = viewModel.playMode.isPlaying
    // The drag handle shows only when at least two items are queued and isNotLoggedIn returns
    // true.
    val showDragHandle = viewModel.playQueue.size > 1 && viewModel.isNotLoggedIn()

    // Both callbacks use the itemIndex given at construction, so opening and deleting act on that
    // position.
    PlayingListItem(
      modifier,
      reorderState,
      playInfo,
      isCurrent,
      isPlaying,
      showDragHandle,
      viewModel.playlistItems.contains(AudioInfo(playInfo.id)),
      { viewModel.launchPage(itemIndex) },
      { viewModel.deleteItem(itemIndex) },
    )
  }
}
