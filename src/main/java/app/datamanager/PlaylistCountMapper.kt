package app.datamanager

import app.media6.VideoMediaDelegate

/**
 * A function object that ignores its params and returns VideoMediaDelegate.countPlaylists().
 */
object PlaylistCountMapper : (List<Any>) -> Any? {
    override fun invoke(params: List<Any>): Any? {
        return VideoMediaDelegate.countPlaylists()
    }
}
