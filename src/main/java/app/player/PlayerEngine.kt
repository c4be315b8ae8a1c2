package app.player

/**
 * Plays one audio file outside the main queue (e.g. a preview): a data source, start, pause,
 * seek and release, with the position reported to listener while it plays.
 */
abstract class PlayerEngine {
    fun interface ProgressListener {
        fun onProgress(position: Long)
    }

    var listener: ProgressListener? = null

    abstract fun setDataSource(path: String)

    abstract fun prepare()

    abstract fun seekTo(ms: Long)

    abstract fun pause()

    abstract fun release()

    abstract fun isPlaying(): Boolean

    abstract fun getDuration(): Long
}
