package app.audio.model

data class MultiAudioFolder(
    val folderInfo: List<AudioFolderInfo>,
) {

    /**
     * Null or empty paths are dropped, so names can be shorter than folderInfo.
     */
    val names = folderInfo.filter { !it.path.isNullOrEmpty() }.map { it.path!! }

    private var hashCache = -1

    /**
     * Order-insensitive: same folder count, and every name of other is found here.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is MultiAudioFolder) return false
        if (other.folderInfo.size != folderInfo.size) return false
        other.names.forEach {
            if (!names.contains(it)) {
                return false
            }
        }
        return true
    }

    override fun hashCode(): Int {
        // -1 means not yet computed; a zero name-hash sum falls back to identity hash.
        if (hashCache == -1) {
            val value = names.sumOf { it.hashCode() }
            hashCache = if (value == 0) {
                super.hashCode()
            } else {
                value
            }
        }
        return hashCache
    }

}
