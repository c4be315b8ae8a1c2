/*
 * Opens the visualizer when its saved shown state is on but nothing is running: at once if music
 * is playing, otherwise through one collector on MusicController.getCurrentFlow that opens it on
 * the first item isSecondGroupId accepts, then stops collecting.
 */
package app.dravovo

import app.intent2.isSecondGroupId
import app.music.MusicController
import app.util.AnalyticsEvents
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

object InitCoroutine {
    suspend fun run() {
        if (DravoVoController.visibleState.value == true && !DravoVoController.controller.isRunning) {
            if (MusicController.isPlaying()) {
                AnalyticsEvents.coolModeThrottled("auto_open")
                DravoVoController.openVisualizer()
            } else {
                // An active collector is left running, so repeated calls never start a second one.
                if (DravoVoController.autoOpenJob == null || DravoVoController.autoOpenJob?.isActive == false) {
                    DravoVoController.autoOpenJob = MainScope().launch {
                        MusicController.getCurrentFlow().collect {
                            if (isSecondGroupId(it)) {
                                AnalyticsEvents.coolModeThrottled("auto_open")
                                // Checked again because either state may change while waiting.
                                if (DravoVoController.visibleState.value == true && !DravoVoController.controller.isRunning) {
                                    DravoVoController.openVisualizer()
                                }
                                cancel()
                            }
                        }
                    }
                }
            }
        }
    }

}
