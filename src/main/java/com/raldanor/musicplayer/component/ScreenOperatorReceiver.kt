/*
 * Receives screen-on broadcasts and opens the lock-screen activity when music is playing, the
 * overlay check passes and the lock-screen style is not "-1".
 */
package com.raldanor.musicplayer.component

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.raldanor.musicplayer.ui.widget.ScreenLockActivity
import app.music.MusicController
import app.dallezo.AppPrefs
import app.util.DeviceSettings

class ScreenOperatorReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.action?.also {
            when (it) {
                Intent.ACTION_SCREEN_ON -> {
                    // Exceptions from the checks or from starting the activity are swallowed.
                    kotlin.runCatching {
                        if (MusicController.isPlaying() && DeviceSettings.isMiuiOverlayGranted() && AppPrefs.lockScreenStyleType != "-1") {
                            val flashIntent = Intent(context, ScreenLockActivity::class.java)
                            // A receiver's context is not an activity, so starting one needs a new
                            // task.
                            flashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context?.startActivity(flashIntent)
                        }
                    }
                }
            }
        }
    }
}
