/*
 * Predicate for list filtering that accepts audio whose id is in the given list.
 */
package dorrerix

import com.raldanor.ta.database.entity.audio.AudioInfo

class AudioIdFilter(private val ids: List<String>) : (AudioInfo) -> Boolean {
    override fun invoke(audioInfo: AudioInfo): Boolean {
        return ids.contains(audioInfo.id)
    }
}
