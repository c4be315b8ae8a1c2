/*
 * Tests whether a MusicPlayInfo is among items, using equals.
 */
package app.player

import com.raldanor.musicplayer.entity.MusicPlayInfo

internal class ContainsPredicate(private val items: List<MusicPlayInfo>) : (MusicPlayInfo) -> Boolean {
    override fun invoke(info: MusicPlayInfo): Boolean = info in items
}
