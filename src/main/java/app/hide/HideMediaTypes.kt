package app.hide

import app.core.SdkConfig
import app.ignorepath.AppPreferences
import app.util.AnalyticsEvents

/** Whether a hide page's media type names songs ("audio", as String.isAudio); any other value is video. */
fun String.isAudioType(): Boolean = this == "audio"

/** The same check in the call form some hide pages use. */
@JvmName("isAudioTypeOf")
fun isAudioType(mediaType: String): Boolean = mediaType.isAudioType()

/**
 * The match is exact, so any other value, including "Audio", is handled as video by every helper
 * here.
 */
fun String.isAudio(): Boolean = this == "audio"

fun String.getIgnoreDuration(): Long {
    // Audio and video each keep their own setting, with the same default when the key is unset.
    return if (isAudio()) AppPreferences.getAudioIgnoreDuration() else AppPreferences
        .getVideoIgnoreDuration()
}

fun String.isDurationFilterOpen(): Boolean {
    // Audio and video each keep their own switch.
    return if (isAudio()) AppPreferences.isOpenDurationAudio else AppPreferences
        .isOpenDurationVideo
}

/** The two settings in the call form the duration pages use. */
@JvmName("ignoreDurationOf")
fun getIgnoreDuration(mediaType: String): Long = mediaType.getIgnoreDuration()

@JvmName("isDurationFilterOpenOf")
fun isDurationFilterOpen(mediaType: String): Boolean = mediaType.isDurationFilterOpen()

/** Logs the hide & scan page's show (HideMediaTypeSection): one "hide_scan" event with act "hide_setting". */
fun HideSectionSongClick() {
    AnalyticsEvents.logEvent2("hide_scan", "act" to "hide_setting", "type" to SdkConfig.sdkVersion)
}
