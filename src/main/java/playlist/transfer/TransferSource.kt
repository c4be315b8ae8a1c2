package playlist.transfer

/**
 * The players whose playlists can be imported (route playlist_transfer_detail_page/{app} carries
 * [appName]); listed in this order on the import page. [packageName] is the installed app that is
 * looked for and whose files are read.
 */
enum class TransferSource(val appName: String, val packageName: String) {
    DD_MUSIC("DDMusic", "musicplayer.playmusic.audioplayer"),
    INSHOT("InShot", "musicplayer.musicapps.music.mp3player"),
    PLAYIT("Playit", "com.playit.videoplayer");

    companion object {
        /** The source a route's app name names, or null. */
        fun fromAppName(appName: String): TransferSource? = entries.firstOrNull { it.appName == appName }
    }
}
