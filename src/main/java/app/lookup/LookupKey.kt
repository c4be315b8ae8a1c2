/*
 * A key of source, optional name and id, whose equals and hashCode use the same three fields.
 */
package app.lookup

import q6.LookupSource
import app.util5.HashUtils

class LookupKey(
    val source: LookupSource,
    val name: String?,
    val lookUpId: Int
) : LookupBase() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LookupKey) return false
        return source == other.source && name == other.name && lookUpId == other.lookUpId
    }

    override fun hashCode(): Int {
        val sourceHash = source.hashCode() * 31
        // A null name adds 0, consistent with equals treating two null names as equal.
        val nameHash = (sourceHash + (name?.hashCode() ?: 0)) * 31
        return HashUtils.hashCodeOf(lookUpId) + nameHash
    }
}
