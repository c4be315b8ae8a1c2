/*
 * Replaces the view model's items with the given audio infos converted to audio items, clearing
 * first so no earlier entries remain.
 */
package app.playlist

import app.util4.AppUtils
import com.raldanor.ta.database.entity.audio.AudioInfo

/**
 * 播放列表音频重新加载操作
 * 
 * 职责：封装刷新播放列表音频的操作
 */
class ReloadAudioAction(
    private val viewModel: AddToPlaylistItemViewModel,
    private val audioInfos: List<AudioInfo>
) : () -> Unit {
    
    override fun invoke() {
        // 清空现有列表
        viewModel.items.clear()
        
        // 转换并添加新数据
        val newItems = audioInfos.map { AppUtils.toAudioItem(it) }
        viewModel.items.addAll(newItems)
    }
}
