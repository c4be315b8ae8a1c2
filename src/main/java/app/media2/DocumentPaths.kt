package app.media2

import activity.isDocumentUri as isDocumentUriExt
import activity.toReadableDocument as toReadableDocumentExt
import androidx.documentfile.provider.DocumentFile

// The document-path checks of activity/XScopedStorage in the call form MediaInfoFactory uses.

internal fun isDocumentUri(path: String): Boolean = path.isDocumentUriExt()

internal fun toReadableDocument(path: String): DocumentFile? = path.toReadableDocumentExt()
