/*
 * Selects a MediaVideoData's path as its identifying string.
 */
package app.media6

import app.media.scan.MediaVideoLoader

internal object IdFieldSelector : (MediaVideoLoader.MediaVideoData) -> String {
    override operator fun invoke(it: MediaVideoLoader.MediaVideoData): String = it.path
}
