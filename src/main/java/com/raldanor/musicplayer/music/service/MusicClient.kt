/*
 * Turns callbacks from the music service into state flows, visualizer fan-out and service
 * lifecycle handling for one shared client. startMusicService starts and binds MusicService. On
 * connection, the binder is stored both here and in PlaybackHelper.service, and any fallback
 * notification manager started after a failed start is cancelled. Player callbacks write progress,
 * playing, seeking, loading and play-info values into lazily created MutableStateFlows.
 * notifyPlayInfo hands its work to the main thread. Visualizer callbacks go to weakly held
 * listeners: an add while the list is empty starts the visualizer controller, and a remove that
 * leaves the list empty cancels the capture tasks.
 */
package com.raldanor.musicplayer.music.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import app.compose.logDebug
import app.dallezo.DalleZoManager
import app.dallezo.PlayInfoSender
import app.music.MusicController
import app.player.AudioPlayerManager
import app.player.NativeVisualizer
import app.player.PlaybackHelper
import app.util.AppScopes
import app.util.SettingsStore
import com.raldanor.musicplayer.entity.MusicPlayInfo
import java.lang.ref.WeakReference
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import notification.MusicNotificationManager
import notification.MusicServiceCallback
import notification.PlayerStatusTask
import threading.ThreadUtils

class MusicClient : MusicServiceCallback {
    var serviceBinder: MusicService.LocalBinder? = null

    // Fallback that is started when the music service cannot be started or bound
    var startFailure: MusicNotificationManager? = null

    val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // Any binder that is not a LocalBinder is stored as null.
            val binder = if (service is MusicService.LocalBinder) service else null
            serviceBinder = binder
            PlaybackHelper.service = binder
            // Once the real service connects, the fallback's scope is cancelled and dropped; a
            // failing cancel is swallowed so the field is still cleared.
            startFailure?.let { manager ->
                runCatching { manager.scope.cancel(null) }
                startFailure = null
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            serviceBinder = null
            PlaybackHelper.service = null
        }
    }

    override fun onWaveform(data: ByteArray) {
        // Listeners whose references were cleared return null and are skipped; they stay in the
        // list.
        listeners.forEach { it.get()?.onWaveform(data) }
    }

    override fun onFft(data: ByteArray) {
        listeners.forEach { it.get()?.onFft(data) }
    }

    /**
     * Weak references keep the client from holding listeners alive.
     */
    val listeners: ArrayList<WeakReference<NativeVisualizer.CaptureCallback>> = ArrayList()

    override fun notifyPlayInfo(playerStatus: Int, musicPlayInfo: MusicPlayInfo) {
        // The status update runs as a PlayerStatusTask on the main thread, whatever thread calls
        // this.
        ThreadUtils.runOnMainThread(PlayerStatusTask(this, playerStatus, musicPlayInfo))
    }

    val indexFlow: MutableStateFlow<Int> by lazy { MutableStateFlow(0) }

    val playInfoState: MutableStateFlow<MusicPlayInfo?> by lazy { MutableStateFlow<MusicPlayInfo?>(null) }

    override fun setProgress(progress: Long) {
        progressFlow.value = progress
    }

    val progressFlow: MutableStateFlow<Long> by lazy { MutableStateFlow(0L) }

    override fun toggleNotification(show: Boolean) {
        // Nothing happens unless MusicController.skipCheck is true; show then becomes the playing
        // flag sent to the store.
        if (MusicController.skipCheck) {
            DalleZoManager.store.sendPlayInfo(playing = show, from = "toggle")
        }
    }

    val playingFlow: MutableStateFlow<Boolean> by lazy { MutableStateFlow(false) }

    val seekingFlow: MutableStateFlow<Boolean> by lazy { MutableStateFlow(false) }

    override fun getPlayInfoFlow(): MutableStateFlow<MusicPlayInfo?> {
        return playInfoState
    }

    override fun onSeek() {
        // Briefly flags a seek: raised after 100 ms, cleared 100 ms later
        AppScopes.scope.launch {
            delay(100L)
            seekingFlow.value = true
            delay(100L)
            seekingFlow.value = false
        }
    }

    override fun setPlaying(isPlaying: Boolean) {
        playingFlow.value = isPlaying
    }

    override fun onError() {
    }

    fun removeVisualizerListener(listener: NativeVisualizer.CaptureCallback?) {
        // Matching uses equals on the referent, so passing null removes the first entry whose
        // reference has been cleared.
        val element = listeners.firstOrNull { it.get() == listener }
        if (element != null) {
            listeners.remove(element)
        }
        // Last listener gone: tear the visualizer down
        if (listeners.isEmpty()) {
            val manager = AudioPlayerManager.instance
            AudioPlayerManager.log("destroyVisualizer")
            manager.visualizerEnabled = false
            val controller = manager.visualizerController
            try {
                // The controller's task is read first, then the shared NativeVisualizer task is
                // cancelled and nulled, and then the controller's task is cancelled too.
                val captureTask = controller.captureTask
                NativeVisualizer.captureTask?.cancel(null)
                NativeVisualizer.captureTask = null
                captureTask?.cancel(null)
            } catch (e: Exception) {
                // failures while releasing the visualizer are ignored
            }
        }
    }

    override fun onBufferStart() {
        loadingFlow.value = true
    }

    /** True while the player buffers the current track. */
    val loadingFlow = kotlinx.coroutines.flow.MutableStateFlow(false)

    companion object {
        // Created on first access and shared by every caller, including Holder.instance.
        val instance: MusicClient by lazy { MusicClient() }

        // Java callers see this getter as instanceOf.
        @JvmName("instanceOf")
        fun getInstance(): MusicClient = instance
    }

    /** The shared client, under the holder name the track visualizer reaches it by. */
    object Holder {
        val instance: MusicClient get() = MusicClient.instance
    }

    override fun onBufferEnd() {
        loadingFlow.value = false
    }

    fun addVisualizerListener(listener: NativeVisualizer.CaptureCallback?) {
        // An add while the list is empty starts the visualizer even when listener is null; a null
        // listener is never stored.
        var initVisualizer = true
        // First listener: set the visualizer up
        if (listeners.isEmpty()) {
            val manager = AudioPlayerManager.instance
            AudioPlayerManager.log("initVisualizer")
            manager.visualizerEnabled = true
            manager.visualizerController.start()
        }
        if (listener != null) {
            // A listener that is already registered is not added again, so each one is called once
            // per capture.
            if (listeners.firstOrNull { it.get() == listener } != null) {
                initVisualizer = false
            }
            if (initVisualizer) {
                listeners.add(WeakReference(listener))
            }
        }
    }

    fun startMusicService(context: Context) {
        // The same Intent is started and then bound. If startService throws, bindService is never
        // attempted.
        runCatching {
            Intent(context, MusicService::class.java).also { context.startService(it) }
                .also { context.bindService(it, serviceConnection, 1) }
        }.onFailure {
            logDebug("start service fail", "receiver")
            if (SettingsStore.isDebugMode) {
                it.printStackTrace()
            }
            // Repeated failures reuse one fallback manager instead of starting another.
            if (startFailure == null) {
                startFailure = MusicNotificationManager().also { manager -> manager.start(null) }
            }
        }
    }

    fun stopMusicService(context: Context) {
        // If stopping throws, the resets below are skipped.
        runCatching {
            context.stopService(Intent(context, MusicService::class.java))
            // A failing unbind is swallowed on its own, so the binder and fallback resets still
            // run.
            runCatching { context.unbindService(serviceConnection) }
            serviceBinder = null
            PlaybackHelper.service = null
            startFailure?.stop()
            startFailure = null
        }
    }
}
