/*
 * A view model for a full-screen player screen that runs a delayed immersive callback and picks
 * cover images. Collectors started in init (page index, ActivityTracker, OpenAdHelper action codes
 * 4 and 5) each either call scheduleImmersive or cancel the shared immersiveJob. A separate
 * collector fills playlistPaths with image paths, which resolveCoverPath samples and caches per
 * media path. Cover changes from playInfoFlow restart coverJob, which runs BrushUpdateCoroutine.
 */
package playstyle

import ads2.OpenAdHelper
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.compose.logInfoIfEnabled
import app.config.DefaultImageConfig
import app.config3.RamBlockConfig
import app.intent2.PlayerUiState
import app.music.MusicController
import app.music.MusicPreferences
import app.util.ActivityTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

class MusicPlayFullScreenViewModel : ViewModel() {

    /**
     * A stored null also counts as a hit, so a media path resolved while no images were loaded
     * keeps returning null.
     */
    val coverCache = mutableMapOf<String, String?>()
    /**
     * Written from an IO coroutine and read by resolveCoverPath, hence the copy-on-write list.
     */
    private val playlistPaths = CopyOnWriteArrayList<String>()

    val gradientStops: Brush = Brush.verticalGradient(
        0.0f to Color(0xFF6076D0),
        1.0f to Color(0xFF7455B6)
    )
    val gradientStopsState: MutableState<Brush> = mutableStateOf(gradientStops)

    var autoImmersive: Boolean = true  // 是否默认启用自动沉浸式
    var onImmersiveEnd: (() -> Unit)? = null
    var immersiveJob: Job? = null

    var coverJob: Job? = null
    var currentCover:String? = null

    /**
     * Holds whether ActivityTracker last emitted 1; the delayed immersive job checks it again
     * before invoking the callback.
     */
    private var fullScreenVisible: Boolean = true


    private val coverViewModel by lazy {
        DefaultImageConfig()
    }
    init {
        // 监听当前页面索引变化
        viewModelScope.launch(Dispatchers.IO) {
            // Index 1 schedules only when autoImmersive is set, index 0 cancels, and any other
            // index changes nothing.
            PlayerUiState.lazyIndex.collect { selectedPageIndex ->

                if (selectedPageIndex != 0) {
                    if (selectedPageIndex == 1 && autoImmersive) {
                        scheduleImmersive()
                    }
                } else {
                    // 离开页面时取消自动沉浸式任务
                    immersiveJob?.cancel()
                }
            }
        }

        viewModelScope.launch (Dispatchers.IO) {

            DefaultImageConfig.preloadDefaultImages()
            val defaultImages = coverViewModel.defaultImages.value
            val defaultImagePaths = defaultImages.mapNotNull {
                // Only default images whose cache file already exists are added.
                DefaultImageConfig.cacheFileFor(it).takeIf { it.exists() }?.absolutePath
            }
            playlistPaths.addAll(defaultImagePaths)

            DefaultImageConfig.loadedImagePath.collect {
                if (it.isNotEmpty()) {
                    // Duplicates are skipped so that a repeated path does not get a larger share
                    // of the random picks.
                    if (playlistPaths.contains(it).not()){
                        playlistPaths.add(it)
                    }
                }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            ActivityTracker.tracker.collectLatest {
                if (it == 1) {
                    // Checked before fullScreenVisible is updated below, so the timer starts only
                    // when 1 follows a non-1 value and repeated 1s do not restart it.
                    if (fullScreenVisible.not()) {
                        scheduleImmersive()
                    }
                } else {
                    immersiveJob?.cancel()
                }
                fullScreenVisible = it == 1

            }
        }
        viewModelScope.launch {
            OpenAdHelper.actionStateFlow.collect { action ->
                when (action) {
                    4 -> {
                       scheduleImmersive()

                    }

                    5 -> {

                        immersiveJob?.cancel()
                    }

                    else -> {}
                }
            }
        }

        viewModelScope.launch  {
            MusicController.playInfoFlow.collectLatest {
                val cover = it?.cover
                // Only a changed cover cancels the previous coverJob, so at most one
                // BrushUpdateCoroutine from this collector runs at a time.
                if (cover != currentCover){
                    currentCover = cover
                    coverJob?.cancel()
                    coverJob = viewModelScope.launch {
                        BrushUpdateCoroutine(cover,this@MusicPlayFullScreenViewModel)
                    }
                }
            }
        }
    }

    /**
     * 为当前歌曲从已加载的封面中随机选一张，并确保与上一张不同
     * 返回 "path+customcover"
     */
    private val selectedCoverState = mutableStateOf<String?>("")
    /**
     * With paths [a, b] and a chosen last time, a is redrawn until b comes up, and the result is
     * "bcustomcover". The size check stops an endless loop when the only path equals the previous
     * pick.
     */
    fun resolveCoverPath(mediaPath: String): String? {
        if (coverCache.containsKey(mediaPath)) {
            return coverCache[mediaPath]
        }

        if (playlistPaths.isEmpty()) {
            coverCache[mediaPath] = null
            return null
        }

        var picked = playlistPaths.random()
        while (playlistPaths.size > 1 && picked == selectedCoverState.value) {
            picked = playlistPaths.random()
        }
        selectedCoverState.value = picked

        val result = selectedCoverState.value + "customcover"
        coverCache[mediaPath] = result
        return result
    }

    // 定义独立的进入逻辑（方便复用）
     @Synchronized
     fun scheduleImmersive(){
        val autoEnterImmersivePage = MusicPreferences.autoEnterImmersivePage2
        "auto:${autoEnterImmersivePage} time:${(MusicPreferences.autoEnterImmersiveTime2 * 1000).toLong()}".logInfoIfEnabled("enter_Immersive")

        // When immersion is disabled or blocked, nothing is cancelled, so a job that is already
        // pending still runs.
        if (autoEnterImmersivePage &&RamBlockConfig().isImmersiveBlocked().not()){
            immersiveJob?.cancel()
            immersiveJob = viewModelScope.launch {
                // The setting is multiplied by 1000, so a value of 3 gives a 3000 ms wait.
                delay((MusicPreferences.autoEnterImmersiveTime2 * 1000).toLong())
                // Calling scheduleImmersive again cancels this job first, so only the latest
                // call's delay can reach the callback.
                if (!isActive) return@launch
                // 跳转前检查播放状态：仅在播放中、允许自动沉浸且页面可见时才执行跳转
               if (!MusicController.isPlaying() || !autoImmersive || !fullScreenVisible) return@launch

                onImmersiveEnd?.invoke()



            }
        }
    }
}
