package app.playback

/** Whether a player status code is of the first group (nothing loaded; see app.intent2). */
internal fun Int.isFirstGroupId(): Boolean = app.intent2.isFirstGroupId(this)
