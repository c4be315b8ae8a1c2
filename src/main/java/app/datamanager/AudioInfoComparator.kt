/*
 * Orders AudioInfo entries by the natural ordering of their sort titles.
 */
package app.datamanager

import app.media2.getSortTitle
import com.raldanor.ta.database.entity.audio.AudioInfo

class AudioInfoComparator: Comparator<AudioInfo> {
    override fun compare(first: AudioInfo, second: AudioInfo): Int {
        return compareValues(first.getSortTitle(), second.getSortTitle())
    }

}
