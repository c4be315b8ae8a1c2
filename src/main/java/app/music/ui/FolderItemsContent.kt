/*
 * Renders one song row of the folder list by handing the view model, the index and three action
 * objects built from that same pair to DorreRixItem.
 */
package app.music.ui

import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope

/**
 * 歌曲列表项
 *
 * @param index 歌曲索引
 */
@Composable
private fun LazyItemScope.FolderItemsContent(
    musicListViewModel: DorreRixViewModel,
    index: Int
) {
    DorreRixItem(
        musicListViewModel,
        index,
        FixDataAction(musicListViewModel, index),
        SelectIndexAction(musicListViewModel, index),
        ItemSelectAction(musicListViewModel, index)
    )
}
