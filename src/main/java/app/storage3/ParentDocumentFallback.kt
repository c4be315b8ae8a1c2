/*
 * Function object returning the parent's DocumentFile, creating missing parts as directories;
 * throws when file has no parent.
 */
package app.storage3

import android.content.Context
import androidx.documentfile.provider.DocumentFile
import java.io.File

class ParentDocumentFallback(val context: Context, val file:File) : () -> DocumentFile?{
        override fun invoke(): DocumentFile? {
            return  StorageUtil.getDocumentFile(file.parentFile!!, context, true)
        }
}
