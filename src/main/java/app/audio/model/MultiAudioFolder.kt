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
     * Order-insensitive: same folder count, and the same names with the same repeat counts.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is MultiAudioFolder) return false
        if (other.folderInfo.size != folderInfo.size) return false
        if (other.names.sorted() != names.sorted()) return false
        return true
    }

    override fun hashCode(): Int {
        // -1 means not yet computed.
        if (hashCache == -1) {
            hashCache = names.sumOf { it.hashCode() }
        }
        return hashCache
    }

}
