package app.room

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.music.ui.UIAudioInfo as DorreRixData

// 列表项内容：按索引取出歌曲并显示
fun selectedSongItemContent(
    songList: SnapshotStateList<DorreRixData>,
    content: (DorreRixData) -> Unit
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val song = songList[index]
    SelectedSongItem(song = song, content)
}
