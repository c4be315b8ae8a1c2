package app.file

/**
 * Deleting a file by its path: plain files (FileUtils) and documents of the storage access
 * framework (StorageHelper). The Kotlin form of FileOperations.java, whose decompiled delete takes
 * the continuation Kotlin passes to a suspend function.
 */
interface FileOperations {
    fun canDelete(path: String): Boolean

    /** True when the file was deleted. */
    suspend fun delete(path: String): Boolean
}
