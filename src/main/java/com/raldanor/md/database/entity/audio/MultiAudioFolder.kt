/*
 * Compares lists of folder infos as unordered multisets of their non-empty paths.
 */
package com.raldanor.md.database.entity.audio

data class MultiAudioFolder(val folderInfo: List<AudioFolderInfo>) {

    val folderPaths = folderInfo.filter {
        !it.path.isNullOrEmpty()
    }.map {
        it.path!!
    }

    /**
     * The value -1 marks the hash as not yet computed.
     */
    private var cachedHashCode: Int = -1

    override fun equals(other: Any?): Boolean {
        if (other !is MultiAudioFolder) {
            return false
        }

        // 检验数组大小
        if (other.folderInfo.size != folderInfo.size) {
            return false
        }

        // 检验路径及其重复次数是否相同
        return other.folderPaths.sorted() == folderPaths.sorted()
    }

    override fun hashCode(): Int {
        if (cachedHashCode == -1) {
            // 遍历所有文件夹路径，累加哈希值
            var result = 0
            for (element in folderPaths) {
                result += element.hashCode()
            }

            cachedHashCode = result
        }
        return cachedHashCode
    }
}
