package com.raldanor.ta.database.entity.audio

data class MultiAudioFolder(val folderInfo: List<AudioFolderInfo>) {
    private var hashCode = -1
    val folderPaths: List<String> = folderInfo
        .filter { !it.path.isNullOrEmpty() }
        .map { it.path!! }

    override fun equals(other: Any?): Boolean {
        if (other !is MultiAudioFolder) {
            return false
        }
        if (other.folderInfo.size != folderInfo.size) {
            return false
        }
        // Order-insensitive: the same paths with the same repeat counts, while sizes count all
        // folders, including those without a path.
        return other.folderPaths.sorted() == folderPaths.sorted()
    }

    override fun hashCode(): Int {
        if (hashCode == -1) {
            var hashCode = 0
            // Summing makes the hash independent of folder order, matching equals.
            folderPaths.forEach { it ->
                hashCode += it.hashCode()
            }
            this.hashCode = if (hashCode == 0) folderInfo.size else hashCode
        }
        return hashCode
    }
}
