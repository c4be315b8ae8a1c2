/*
 * Watches the home pager's index. Only when it equals MusicHomeViewModel.trialDialogMessageRes
 * does it start a scan and video sync, report the page, reload data and refresh ads. On the first
 * such pass for the ALL list, it also launches the page's loader coroutines. Every index, matching
 * or not, ends by updating isTabSelected.
 */
package app.music.ui

import androidx.lifecycle.viewModelScope
import app.compose.withIoContext
import datamanager.AudioDataManager
import app.intent2.HomePagerRouter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import com.raldanor.musicplayer.ui.music.MusicListViewModel

// 收集页面索引：切换到本页时执行初始化，并更新本页的选中状态
suspend fun MusicListInitCoroutine(viewModel: MusicListViewModel) {
    // collectLatest cancels an unfinished pass when a new index arrives.
    HomePagerRouter.listIndexState.collectLatest { index ->
        if (index == MusicHomeViewModel.trialDialogMessageRes){
            // 仅首次进入“全部”列表时启动以下协程
            if (viewModel.isLoadingEnabled && viewModel.listType == PlaylistType.ALL){
                // This is cleared before the launches, so later visits skip all three.
                viewModel.isLoadingEnabled = false
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    InitPageAllCoroutine(viewModel)
                }
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    InitPageAllLoader(viewModel)
                }
                viewModel.viewModelScope.launch {
                    InitPageAllObserver(viewModel)
                }
            }
            // 开始扫描
            AudioDataManager.resetLastScanTime()
            AudioDataManager.startScan()
            AudioDataManager.startVideoListSync()
            // 上报页面数据
            viewModel.reportEvent("music_feed_native")
            viewModel.loadData()
            viewModel.reportPageShow()
            withIoContext { viewModel.refreshAds() }
        }
        // This is true only for the matching index, so leaving the page sets it false.
        withIoContext { viewModel.isTabSelected.value = index == MusicHomeViewModel.trialDialogMessageRes }
    }
}
