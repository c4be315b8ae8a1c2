package com.raldanor.ta.database

import app.codec.MediaConfig

/**
 * The DAOs of the one MediaDatabase instance, by the names the data managers use. MediaDatabase's
 * accessor names don't match their DAO types (its return type decides the DAO), so each is picked
 * here by type.
 */
object AudioDatabase {
    val audioDao get() = MediaDatabase.instance.audioDao()

    val audioInfoDao get() = MediaDatabase.instance.audioDao()

    /** Playlists and their song rows (PlaylistDao). */
    val playlistDao get() = MediaDatabase.instance.mp3ConvertDao()

    /** Audio play history (RecordDao). */
    val historyDao get() = MediaDatabase.instance.lyricsDao()

    /** Play history of playlists (PlaylistHistoryDao). */
    val playlistHistoryDao get() = MediaDatabase.instance.videoBookmarkDao()

    /** Song-info fixes (FixAudioDao). */
    val fixAudioDao get() = MediaDatabase.instance.audioHistoryDao()

    /** Local lyrics rows (LyricsInfoDao, the lyrics_info DAO). */
    val lyricsDao get() = MediaDatabase.instance.playlistDao()

    /** Lyrics found online (OnlineLyricsDao). */
    val onlineLyricsDao get() = MediaDatabase.instance.ignorePathDao()

    /** The scan settings of the songs, set when the audio data manager starts. */
    var scanConfig: MediaConfig.ScanConfigBase? = null

    /** The audio configuration the audio data manager started with. */
    var audioConfigProvider: (() -> MediaConfig.AudioConfig)? = null
}
