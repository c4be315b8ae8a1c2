package app.datamanager

import com.raldanor.ta.database.AudioDatabase

/**
 * Clears fix info, then removes fix and status rows for the same ids.
 */
fun resetFixInfoTask(resetFixArray: Array<String>) {
    // (named by the DAOs' methods that run these statements: deleteByPaths resets the songs' fixed
    // fields, deleteByIds deletes their fix rows, deleteByAudioIds drops their fixed lyrics)
    AudioDatabase.audioDao.deleteByPaths(*resetFixArray)
    AudioDatabase.fixAudioDao.deleteByIds(*resetFixArray)
    AudioDatabase.lyricsDao.deleteByAudioIds(*resetFixArray)
}
