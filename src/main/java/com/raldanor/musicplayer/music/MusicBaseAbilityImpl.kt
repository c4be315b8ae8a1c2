/*
 * Implements VisualizerHandle as a service provider that reads cover pictures, video frames and
 * cover metadata through a media retriever, and publishes playback state in two state flows. Each
 * picture or frame method follows the same steps: it gets the app context, creates a retriever,
 * sets its data source, reads one result and then destroys the retriever. At construction, two
 * coroutines in AppScopes.scope collect MusicController's playInfoFlow and currentFlow. They write
 * into playingPathFlow and playStateIsValidFlow through PlayingPathCollector and
 * PlayStateCollector. The remaining methods forward to the router, MusicController and
 * ViewModelStores.
 */
package com.raldanor.musicplayer.music

import android.graphics.Bitmap
import android.text.TextUtils
import androidx.lifecycle.ViewModelStoreOwner
import app.compose.VisualizerHandle
import app.compose.RouteMode
import app.compose.parseIntOrDefault
import app.context.AppContext
import app.dravovo.DravoVoController
import app.decrypt.EncryptVideoUtil
import app.intent2.HomePagerRouter
import app.dallezo.ViewModelStores
import app.render.toAudioItem
import app.media4.MediaRetrieverUtils
import app.music.MusicController
import app.util.AppScopes
import com.raldanor.ta.database.entity.audio.AudioInfo
import dorrerix.PlayStyleCacheHolder
import io.github.prototypez.appjoint.core.ServiceProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import media.decode.MediaCoverData

@ServiceProvider
class MusicBaseAbilityImpl : VisualizerHandle {

    /**
     * Returns null when no retriever can be created. Otherwise the encryption index read for path
     * is passed to setDataSource before the embedded picture is read.
     */
    override fun getEmbeddedPicture(path: String): Bitmap? {
        MediaRetrieverUtils()
        val context = AppContext.get()
        val index = EncryptVideoUtil.readEncryptIndex(context, path)
        val retriever = MediaRetrieverUtils.createRetriever(context)
        val bitmap = if (retriever == null) {
            null
        } else {
            MediaRetrieverUtils.setDataSource(retriever, index, path)
            val picture = retriever.embeddedPicture
            retriever.destroy()
            picture
        }
        return bitmap
    }

    /**
     * A null or empty path, or a failed retriever creation, gives null. Exceptions from
     * getFrameAtTime are printed and swallowed, so a failed read also gives null, and the finally
     * block destroys the retriever either way. No encryption index is passed here.
     */
    override fun getFrameAtTime(videoPath: String?, timeUs: Long): Bitmap? {
        val context = AppContext.get()
        var bitmap: Bitmap? = null
        if (!TextUtils.isEmpty(videoPath)) {
            val retriever = MediaRetrieverUtils.createRetriever(context)
            if (retriever != null) {
                MediaRetrieverUtils.setDataSource(retriever, null, videoPath)
                try {
                    bitmap = retriever.getFrameAtTime(timeUs, 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    retriever.destroy()
                }
            }
        }
        return bitmap
    }

    /**
     * Width, height and rotation fall back to 0 through parseIntOrDefault. Duration falls back to
     * 0 on NumberFormatException, so a blank duration string yields duration 0.
     */
    override fun getMediaCoverData(path: String): MediaCoverData {
        val info = MediaRetrieverUtils.getMediaInfo(AppContext.get(), path, null)
        val width = parseIntOrDefault(0, info.videoWidth)
        val height = parseIntOrDefault(0, info.videoHeight)
        val duration = try {
            info.duration.toLong()
        } catch (e: NumberFormatException) {
            0L
        }
        val rotation = parseIntOrDefault(0, info.videoRotation)
        // The constructor order is width, height, rotation, duration, which is not the order in
        // which the values are computed above.
        return MediaCoverData(width, height, rotation, duration)
    }

    /**
     * The finally block destroys the retriever even when setDataSource or the scaled read throws.
     * Any such exception then reaches the caller, whereas getFrameAtTime catches it.
     */
    override fun getScaledFrameAtTime(
        videoPath: String?,
        timeUs: Long,
        dstWidth: Int,
        dstHeight: Int
    ): Bitmap? {
        MediaRetrieverUtils()
        val context = AppContext.get()
        val index = EncryptVideoUtil.readEncryptIndex(context, videoPath)
        val retriever = MediaRetrieverUtils.createRetriever(context)
        val bitmap = if (retriever == null) {
            null
        } else {
            try {
                MediaRetrieverUtils.setDataSource(retriever, index, videoPath)
                retriever.getScaledFrameAtTime(timeUs, dstWidth, dstHeight)
            } finally {
                retriever.destroy()
            }
        }
        return bitmap
    }

    /**
     * Built once per instance over the PlayStyleCacheHolder object; invoking it runs the download
     * score check in StartDownloadAction.
     */
    val startDownloadAction: () -> Unit = StartDownloadAction(PlayStyleCacheHolder)

    /**
     * A null enabled is passed on to updateVisibility unchanged.
     */
    override fun visualizerAllRoundToggle(enabled: Boolean?) {
        DravoVoController.updateVisibility(enabled)
    }

    // Path of the audio that is playing now
    val playingPathFlow = MutableStateFlow<String?>(null)
    /**
     * Written by PlayStateCollector from MusicController.currentFlow; it stays false until the
     * first emission.
     */
    val playStateIsValidFlow = MutableStateFlow(false)

    /**
     * Both collectors run in AppScopes.scope rather than a scope owned by this instance, so they
     * keep writing to the two flows for as long as that scope is active.
     */
    init {
        AppScopes.scope.launch {
            MusicController.playInfoFlow.collect(PlayingPathCollector(this@MusicBaseAbilityImpl))
        }
        // Tracks whether the current play state is valid
        AppScopes.scope.launch {
            MusicController.currentFlow.collect(PlayStateCollector(this@MusicBaseAbilityImpl))
        }
    }

    fun openSearchPage(
        from: String,
        search: String,
        routeMode: RouteMode,
        popUp: String
    ) {
        HomePagerRouter.navigateToPage(from, search, routeMode, popUp)
    }

    /**
     * Converts each AudioInfo with toAudioItem and passes the list and all flags to playPlaylist
     * unchanged, except that an empty from is replaced with "1_".
     */
    fun playMusic(
        list: List<AudioInfo>,
        index: Int,
        isUserPlay: Boolean,
        continuousPlay: Boolean,
        isFromPlayer: Boolean,
        isLocalRecommend: Boolean,
        playlistName: String,
        playlistId: String,
        from: String,
        referrer: String
    ) {
        // data convert
        val musicAudioList = list.map { it.toAudioItem() }
        MusicController.playPlaylist(
            musicAudioList,
            index,
            isUserPlay,
            continuousPlay,
            isFromPlayer,
            isLocalRecommend,
            playlistName,
            playlistId,
            from.ifEmpty { "1_" },
            referrer
        )
    }

    /**
     * Looks up or creates the owner for key through ViewModelStores.getOrCreate;
     * removeViewModelStoreOwner with the same key removes it.
     */
    fun getViewViewModelStoreOwner(key: String): ViewModelStoreOwner {
        return ViewModelStores.getOrCreate(key)
    }

    fun removeViewModelStoreOwner(key: String) {
        ViewModelStores.remove(key)
    }
}
