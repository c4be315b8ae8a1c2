/*
 * Lifecycle observer whose mode picks the role of its target. With mode 0 it passes every event to
 * ComponentActivity.f. With any other mode it treats the target as a VisualizerViewModel: on
 * resume it registers the model with the MusicClient singleton and unpauses its frame sink, and on
 * pause it unregisters the model and pauses the sink.
 */
package app.back

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.music.visualizer.VisualizerViewModel
import com.raldanor.musicplayer.music.service.MusicClient

class LifecycleObserver(
    @kotlin.jvm.JvmField
    val target: Object?,
    @kotlin.jvm.JvmField
    val mode: Int
) : LifecycleEventObserver {

    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        when (mode) {
            // mode 0 forwards the event to the activity, any other value drives the visualizer
            0 -> ComponentActivity.f(target as ComponentActivity, source, event)
            else -> {
                // Any nonzero mode requires the target to be a VisualizerViewModel, otherwise this
                // cast throws ClassCastException.
                val viewModel = target as VisualizerViewModel
                if (event == Lifecycle.Event.ON_RESUME) {
                    MusicClient.getInstance().addVisualizerListener(viewModel)
                    val frameSink = viewModel.frameSink
                    if (frameSink != null) {
                        // wake up whoever waits on the paused sink
                        synchronized(frameSink) {
                            // The flag is cleared while the sink's monitor is held, so threads
                            // woken by notifyAll see it as false.
                            frameSink.paused = false
                            (frameSink as Object).notifyAll()
                        }
                    }
                } else if (event == Lifecycle.Event.ON_PAUSE) {
                    MusicClient.getInstance().removeVisualizerListener(viewModel)
                    // Pausing only sets the flag, with no lock and no notify, and every other
                    // lifecycle event is ignored.
                    viewModel.frameSink?.paused = true
                }
            }
        }
    }
}
