/*
 * Holds the AudioPlayerManager singleton, fetched only on first access.
 */
package app.player

class PlayerHolder {
    val player: AudioPlayerManager by lazy {
        AudioPlayerManager.getInstance()
    }
}
