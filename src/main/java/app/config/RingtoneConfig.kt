/*
 * Holds one cached ringtone setting saying whether audio cropping is on, with true as fallback.
 */
package app.config

import app.config3.BaseError

class RingtoneConfig : BaseError("ringtone") {

    val cropAudioEnable by lazy {
        getPrefs().getBoolean("crop_audio_enable", true)
    }
}
