package app.storage3

import android.content.Context
import i4.a_2
import java.io.File

/**
 * Resolves the parent as a document directory; throws NullPointerException when file has no
 * parent.
 */
class ParentDocumentLookup(val context: Context, val file:File) : () -> a_2?{
        override fun invoke(): a_2? {
            return  StorageUtil.getDocumentFile(file.parentFile!!, context, true)
        }
}
