/*
 * Holds one audio-preset entry: the key used to look up the effect preset, display resources,
 * visibility, and a VIP flag, amount and label that PresetViewModel sets after construction.
 * equals and hashCode cover all seven properties, including the mutable ones. Changing a property
 * therefore changes the hash of an instance already stored in a hash-based set or map.
 */
package app.preset

class AppAudioPresetInfo(
    val key: String,
    var visibility: Boolean = true,
    val nameResId: Int,
    val iconResId: Int,
    var amount: String = ""
) {
    var needVip: Boolean = false
    var label: Int = 0

    /**
     * Two entries are equal only when every property matches, so two entries with the same key can
     * differ by visibility alone.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppAudioPresetInfo) return false
        if (this.key != other.key) return false
        if (this.visibility != other.visibility) return false
        if (this.needVip != other.needVip) return false
        if (this.nameResId != other.nameResId) return false
        if (this.iconResId != other.iconResId) return false
        if (this.amount != other.amount) return false
        return this.label == other.label
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        // 1231 and 1237 are the same true and false hashes that java.lang.Boolean uses.
        result = 31 * result + (if (visibility) 1231 else 1237)
        result = 31 * result + (if (needVip) 1231 else 1237)
        result = 31 * result + nameResId
        result = 31 * result + iconResId
        result = 31 * result + amount.hashCode()
        result = 31 * result + label
        return result
    }

    override fun toString(): String {
        return "AppAudioPresetInfo(" +
                "key=$key, " +
                "visibility=$visibility, " +
                "needVip=$needVip, " +
                "nameResId=$nameResId, " +
                "iconResId=$iconResId, " +
                "amount=$amount, " +
                "label=$label" +
                ")"
    }
}
