package app.file

/**
 * delete suspends (from Java it takes a continuation and returns Object) and gives true when the
 * file was deleted.
 */
interface FileOperations {
    fun canDelete(path: String): Boolean

    suspend fun delete(path: String): Boolean
}
