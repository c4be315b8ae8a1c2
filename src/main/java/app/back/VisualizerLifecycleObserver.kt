package app.back

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.music.visualizer.VisualizerViewModel
import com.raldanor.musicplayer.music.service.MusicClient

/**
 * The track visualizer's lifecycle observer (the visualizer kind of app/back/LifecycleObserver): on resume the
 * view model takes the player's captures again and wakes its paused frame sink; on pause it stops taking them and
 * marks the sink paused. Other events are ignored. [mode] is the kind number the caller passes (1).
 */
class VisualizerLifecycleObserver(
    @JvmField val viewModel: VisualizerViewModel,
    @JvmField val mode: Int
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            MusicClient.getInstance().addVisualizerListener(viewModel)
            val frameSink = viewModel.frameSink
            if (frameSink != null) {
                synchronized(frameSink) {
                    frameSink.paused = false
                    (frameSink as Object).notifyAll()
                }
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            MusicClient.getInstance().removeVisualizerListener(viewModel)
            viewModel.frameSink?.paused = true
        }
    }
}
