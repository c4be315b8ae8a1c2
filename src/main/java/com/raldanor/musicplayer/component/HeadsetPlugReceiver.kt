package com.raldanor.musicplayer.component

import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import app.music.MusicController
import app.player.AudioPlayerManager

/**
 * Pauses the music when the audio output goes away: the system says audio becomes noisy, the
 * wired headset is unplugged (state 0) or the bluetooth headset disconnects. Registered by the
 * music notification manager.
 */
class HeadsetPlugReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val unplugged = when (intent?.action) {
            AudioManager.ACTION_AUDIO_BECOMING_NOISY -> true
            Intent.ACTION_HEADSET_PLUG -> intent.getIntExtra("state", -1) == 0
            BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED ->
                intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1) == BluetoothProfile.STATE_DISCONNECTED
            else -> false
        }
        if (unplugged && MusicController.isPlaying()) {
            AudioPlayerManager.getInstance().pauseWithReason("headset")
        }
    }
}
