package com.raldanor.ta.database

/**
 * The DAOs of the one MediaDatabase instance, by the names the data managers use.
 */
object AudioDatabase {
    val audioDao get() = MediaDatabase.instance.audioDao()

    val audioInfoDao get() = MediaDatabase.instance.audioDao()

    val playlistDao get() = MediaDatabase.instance.playlistDao()

    val historyDao get() = MediaDatabase.instance.audioHistoryDao()

    val playlistHistoryDao get() = MediaDatabase.instance.playlistHistoryDao()

    val fixAudioDao get() = MediaDatabase.instance.fixAudioDao()

    val lyricsDao get() = MediaDatabase.instance.lyricsDao()

    val onlineLyricsDao get() = MediaDatabase.instance.onlineLyricsDao()
}
