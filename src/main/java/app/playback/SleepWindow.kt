package app.playback

/**
 * When the sleep timer was started and how long it runs (ms); duration -1 waits for the end of the
 * track, 0 means no timer.
 */
class SleepWindow(
    var startTime: Long,
    var duration: Long,
)
