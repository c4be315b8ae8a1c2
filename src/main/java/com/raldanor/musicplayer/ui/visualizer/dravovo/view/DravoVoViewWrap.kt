/*
 * Wraps a spectrum renderer behind BasePlayer, choosing a VisualizerRenderer or NativeViewRender
 * at construction and exposing that renderer's view. In local mode it reads spectrum frames from a
 * JSON file in app storage, unzipping it from assets when missing, and feeds them to the renderer
 * in a loop. Otherwise it registers the renderer with MusicClient and pauses or resumes with the
 * current track. A separate collector extracts cover colours per track and applies them only when
 * colour-follow is enabled and the style supports it. The paused and pauseFromOther flags decide
 * visibility, and destroy cancels both jobs.
 */
package com.raldanor.musicplayer.ui.visualizer.dravovo.view

import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.raldanor.musicplayer.music.service.MusicClient
import com.raldanor.musicplayer.ui.visualizer.dravovo.view.render.NativeViewRender
import app.compose.logDebug
import app.context.AppContext
import app.dravovo.DravoVoProperty
import app.intent2.isSecondGroupId
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.dallezo.AppPrefs
import app.dallezo.CoverColorExtractor
import mascot.MascotManager
import app.music.MusicController
import app.util.ActivityTracker
import app.util.AppScopes
import app.util.UnzipUtil
import androidx.compose.ui.graphics.toArgb
import app.player.view.AbstractRenderer
import app.player.view.VisualizerRenderer
import app.visualizer.dravovo.BasePlayer

/**
 * 封装CoolModel视图
 */
@SuppressLint("StaticFieldLeak")
class DravoVoViewWrap(private val isLocalMode: Boolean = false,
                   private var renderName: String = AppPrefs.getDravoVoRenderName2()) : BasePlayer {
    private var updateJob: Job? = null
    private var colorJob: Job? = null
    private var renderer: AbstractRenderer? = null
    private var colorEnabled = false //跟随封面
    private var supported = false   //是否支持动态配色
    var view: View? = null
    private var pauseFromOther = false  //外部打断渲染
    private var paused = false
    private var frameIndex = 0
    var lastColors: List<Int>? = null
    private var lastMusicId = ""

    init {
        // VisualizerRenderer is chosen below API R, or while an activity is in the foreground;
        // only a backgrounded app on R or later gets NativeViewRender.
        renderer =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || ActivityTracker.isForeground()) {
                VisualizerRenderer(renderName, isLocalMode)
            } else {
                NativeViewRender(renderName, isLocalMode)
            }
        // colorEnabled starts as the result of comparing the style's saved colours with its preset
        // colours.
        colorEnabled = DravoVoProperty.matchesPresetColors(renderName, DravoVoProperty(renderName).loadProperty().colors)

        supported = DravoVoProperty.isColorFollowInCover(renderName)
        renderer?.let { rd ->
            view = rd.getView()
            if (!isLocalMode) {
                // Only non-local mode listens to the player's visualizer, because local mode
                // pushes frames from the file instead.
                MusicClient.instance.addVisualizerListener(rd.getInfo())
            }
        }
        updateJob?.cancel()
        updateJob = if (isLocalMode) {
            //本地频谱
            MainScope().launch {
                withContext(Dispatchers.IO) {
                    val path = AppContext.getApplication().filesDir.toString()
                    // Any failure in unzipping, reading or parsing yields null, and null or empty
                    // data ends the job without pushing any frame.
                    val localData = runCatching {
                        // The file is only unzipped when absent, so a copy left by an earlier
                        // instance is reused; destroy deletes it in local mode.
                        if (!File(path, "cmodel_data.txt").exists()) {
                            UnzipUtil.unzipFromAssetsSafely(
                                AppContext.getApplication(),
                                "cmodel_data.zip",
                                path
                            )
                        }
                        val file = File(path, "cmodel_data.txt")
                        val list: List<List<Byte>> = Gson().fromJson(
                            file.readText(),
                            object : TypeToken<List<List<Byte>>>() {}.type
                        )
                        list
                    }.getOrNull()
                    if (localData.isNullOrEmpty()) {
                        return@withContext
                    }

                    // 循环推送本地频谱帧，每帧间隔200ms
                    repeat(Int.MAX_VALUE) {
                        // frameIndex modulo the frame count loops the data, so with 50 frames
                        // index 53 plays frame 3; frames are pushed from the IO dispatcher, not
                        // the main thread.
                        renderer?.getInfo()?.onFft(localData[frameIndex % localData.size].toTypedArray().toByteArray())
                        delay(200)
                        frameIndex++
                    }
                }
            }
        } else {
            MainScope().launch {
                // Every emission of the current track resumes rendering when isSecondGroupId holds
                // and pauses it otherwise.
                MusicController.getCurrentFlow().collect { music ->
                    if (isSecondGroupId(music)) {
                        resumeRendering()
                    } else {
                        pauseRendering()
                    }
                }
            }
        }
        colorJob = MainScope().launch {
            // collectLatest cancels unfinished cover work for an older play info when a newer one
            // arrives.
            MusicController.getPlayInfoFlow().collectLatest { playInfo ->
                if (!isLocalMode) {
                    val coverUrl = playInfo?.cover
                    // The lastMusicId check skips repeat extraction for the same track; the id is
                    // stored only once colours arrive, so a failed extraction is retried on the
                    // next emission.
                    if (playInfo != null && !coverUrl.isNullOrEmpty() && playInfo.id != lastMusicId) {
                        withContext(Dispatchers.IO) {
                            CoverColorExtractor(coverUrl,
                                { _, _ -> },
                                { gradient -> val colors = gradient?.map { it.toArgb() } ?: return@CoverColorExtractor
                                    // Colours are stored on Main even when they are not applied,
                                    // so a later setColors that matches the presets can still use
                                    // them.
                                    this@launch.launch(Dispatchers.Main) {
                                        lastMusicId = playInfo.id
                                        lastColors = colors
                                        if (colorEnabled && supported) {
                                            renderer?.setColors(colors)
                                        }
                                    }
                                }).extract()
                        }
                    }
                } else {
                    // In local mode each play-info emission puts the style's preset colours back
                    // while colorEnabled is true.
                    launch {
                        if (colorEnabled) {
                            //匹配预设配色后，重置到原始渲染效果
                            renderer?.setColors(
                                DravoVoProperty.getPresetColors(
                                    renderName
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    override fun setLevel(level: Float) {
        renderer?.setLevel(level)
    }

    fun pauseRendering() {
        paused = true
        // Hiding the view together with pausing the renderer keeps a paused spectrum off screen.
        view?.visibility = View.GONE
        renderer?.pause()
        logDebug("onPause:pauseFromOther${pauseFromOther} pause:$paused parent:${renderer?.getView()?.parent}", "cool_model")
    }

    fun resumeRendering() {
        // While pauseFromOther is set, resuming is skipped and paused stays true, so
        // setPauseFromOther can resume later.
        if (!pauseFromOther) {
            view?.visibility = View.VISIBLE
            renderer?.resume()
            paused = false
        }
        logDebug("onResume:pauseFromOther${pauseFromOther} parent:${renderer?.getView()?.parent}", "cool_model")
        MascotManager.getMascotDirPath()
    }

    fun destroy(){
        // The renderer is destroyed before the jobs are cancelled, and nulling it makes the other
        // methods no-ops afterwards.
        renderer?.destroy()
        renderer = null
        updateJob?.cancel()
        updateJob = null
        colorJob?.cancel()
        colorJob = null
        if (isLocalMode) {
            AppScopes.scope().launch(AppScopes.backgroundDispatcher) {
                val path = AppContext.getApplication().filesDir.toString()
                File(path, "cmodel_data.txt").delete()
            }
        }
    }

    fun start() {
        renderer?.reset()
    }

    /**@param b null表示取反 */
    fun setPauseFromOther(b: Boolean?) {
        if (b != null) {
            pauseFromOther = b
        } else {
            pauseFromOther = !pauseFromOther
        }
        // For example, b = false while paused and music is playing leads to resume; without
        // playback or local mode nothing resumes.
        if (pauseFromOther && !paused) {
            pauseRendering()
        } else if ((MusicController.isPlaying()
                    || isLocalMode) && (!pauseFromOther || paused)
        ) {
            resumeRendering()
        }
    }

    fun setGain(gain: Float) {
        renderer?.setScale(gain)
    }

    fun setColors(color: List<Int>) {
        renderer?.setColors(color)
        // The given colours are applied first; when they equal the presets and the style supports
        // it, the last cover colours override them, so presets act as "follow cover".
        colorEnabled = DravoVoProperty.matchesPresetColors(renderName, color)
        if (colorEnabled) {
            lastColors?.let {
                if (it.isNotEmpty() && supported) {
                    renderer?.setColors(it)
                }
            }
        }
    }

    fun setSmoothing(smooth: Float) {
        renderer?.setSpeed(smooth)
    }


    /**
     * Puts the preview's colours, smoothing, gain and level back to its style's defaults (the cool-mode edit
     * sheet's Reset), mapped as DravoVoController.resetProperties maps them.
     */
    fun resetProperties() {
        val defaults = DravoVoProperty(renderName).defaultProperty()
        setColors(defaults.colors)
        // The defaults cross fields: height feeds smoothing, alpha feeds gain and speed feeds
        // level.
        setSmoothing(defaults.height)
        setGain(defaults.alpha)
        setLevel(defaults.speed)
    }

    fun setRenderName(renderName: String) {
        this.renderName = renderName
        renderer?.setRenderName(renderName)
        // Only supported is recomputed here; colorEnabled keeps its value until the next
        // setColors.
        supported = DravoVoProperty.isColorFollowInCover(renderName)
    }
}
