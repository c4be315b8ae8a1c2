package app.storage.compat

import activity.isDocumentUri

/** The storage mode checks the repositories make before they walk folders. */
object StorageCompat {
    /** Whether only document trees (and no plain paths) can be scanned. */
    fun isScopedStorageRestricted(): Boolean = activity.isScopedStorageRestricted()

    fun isDocumentUri(path: String): Boolean = path.isDocumentUri()
}
