package app.sdkinit

/**
 * Accepts a Boolean and ignores it. Visible only in this file.
 */
private val BooleanSink: (Boolean) -> Unit = { }
