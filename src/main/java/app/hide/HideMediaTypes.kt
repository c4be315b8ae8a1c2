package app.hide

/** Whether a hide page's media type names songs ("audio", as String.isAudio); any other value is video. */
fun String.isAudioType(): Boolean = this == "audio"

/** The same check in the call form some hide pages use. */
@JvmName("isAudioTypeOf")
fun isAudioType(mediaType: String): Boolean = mediaType.isAudioType()
