package app.sdkinit

/**
 * Accepts a Boolean and ignores it (the Mintegral SDK's start result, app.network.MediaUtils).
 */
internal val BooleanSink: (Boolean) -> Unit = { }
