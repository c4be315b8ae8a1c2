/*
 * Orders AudioInfo items by their AudioUtils title using case-sensitive natural String comparison,
 * so "Zeta" sorts before "alpha".
 */
package com.raldanor.ta.datamanager.impl

import com.raldanor.ta.database.entity.audio.AudioInfo
import util.AudioUtils

internal class SearchResultComparator : Comparator<AudioInfo> {
    override fun compare(o1: AudioInfo, o2: AudioInfo) = compareValues(AudioUtils.getTitle(o1), AudioUtils.getTitle(o2))
}
