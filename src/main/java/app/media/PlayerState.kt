package app.media

/**
 * States of one video MediaPlayer, published on its state flow.
 */
enum class PlayerState {
    IDLE,
    PREPARING,
    PREPARED,
    PLAYING,
    PAUSED,
    COMPLETE,
    RELEASED,
    ERROR,
}
