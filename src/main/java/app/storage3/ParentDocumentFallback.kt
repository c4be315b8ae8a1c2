package app.storage3

import android.content.Context
import i4.a_2
import java.io.File

/**
 * Same parent lookup with required=true; a file without a parent throws NullPointerException.
 */
class ParentDocumentFallback(val context: Context, val file:File) : () -> a_2?{
        override fun invoke(): a_2? {
            return  StorageUtil.getDocumentFile(file.parentFile!!, context, true)
        }
}
