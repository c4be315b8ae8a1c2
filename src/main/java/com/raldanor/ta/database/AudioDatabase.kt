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
    val playlistDao get() = MediaDatabase.instance.playlistDao()

    /** Audio play history (AudioHistoryDao). */
    val historyDao get() = MediaDatabase.instance.audioHistoryDao()

    /** Play history of playlists (PlaylistHistoryDao). */
    val playlistHistoryDao get() = MediaDatabase.instance.playlistHistoryDao()

    /** Song-info fixes (FixAudioDao). */
    val fixAudioDao get() = MediaDatabase.instance.fixAudioDao()

    /** Local lyrics rows (LyricsInfoDao, the lyrics_info DAO). */
    val lyricsDao get() = MediaDatabase.instance.lyricsInfoDao()

    /** Lyrics found online (OnlineLyricsDao). */
    val onlineLyricsDao get() = MediaDatabase.instance.onlineLyricsDao()

    /** The scan settings of the songs, set when the audio data manager starts. */
    var scanConfig: MediaConfig.ScanConfigBase? = null

    /** The audio configuration the audio data manager started with. */
    var audioConfigProvider: (() -> MediaConfig.AudioConfig)? = null
}
