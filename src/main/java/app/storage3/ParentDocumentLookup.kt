/*
 * Function object resolving the parent's DocumentFile, creating missing directories; a file
 * without parent throws.
 */
package app.storage3

import android.content.Context
import androidx.documentfile.provider.DocumentFile
import java.io.File

class ParentDocumentLookup(val context: Context, val file:File) : () -> DocumentFile?{
        override fun invoke(): DocumentFile? {
            return  StorageUtil.getDocumentFile(file.parentFile!!, context, true)
        }
}
