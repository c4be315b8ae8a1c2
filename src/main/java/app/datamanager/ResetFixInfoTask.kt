package app.datamanager

import app.media6.MediaDelegate

/**
 * Clears fix info, then removes fix and status rows for the same ids.
 */
fun resetFixInfoTask(resetFixArray: Array<String>) {
    MediaDelegate.getAudioInfoDelegate().resetFixInfo(*resetFixArray)
    MediaDelegate.getAudioFixDelegate().deleteByAudioId(*resetFixArray)
    MediaDelegate.getMediaStatusDelegate().deleteByAudioId(*resetFixArray)
}
