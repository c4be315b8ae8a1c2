package app.media

/** The state of the looping background video player (VideoPlayer / VideoController). */
enum class DeleteAdapter {
    IDLE,
    PREPARING,
    PREPARED,
    PLAYING,
    PAUSED,
    COMPLETE,
    ERROR,
    RELEASED
}
