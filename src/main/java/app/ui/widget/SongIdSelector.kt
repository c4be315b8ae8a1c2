/*
 * Maps an index and MusicPlayInfo pair to the item's id alone, ignoring the index.
 */
package app.ui.widget

import com.raldanor.musicplayer.entity.MusicPlayInfo

object SongIdSelector : (Int, MusicPlayInfo) -> Any {
    override fun invoke(index: Int, musicPlayInfo: MusicPlayInfo): Any {
        return musicPlayInfo.id
    }
}
