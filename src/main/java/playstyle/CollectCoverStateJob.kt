/*
 * Reloads the view's cover when the cache emits the path of the view's track, but only when that
 * track's cover equals its path. Before reloading, it copies the cache's cover state for that
 * path.
 */
package playstyle

import com.raldanor.musicplayer.ui.playstyle.PlayFullCoverView
import app.util.ContentCacheRegistry

suspend fun collectCoverStateJob(view: PlayFullCoverView) {
    ContentCacheRegistry.coverPathFlowLazy.value.collect {
        val initialId = view.playInfo
        if (initialId.cover == initialId.path
            && it == initialId.path
        ) {
            view.coverState = ContentCacheRegistry.getCoverState(initialId.path)
            view.loadCover()
        }
    }
}
