/*
 * Reports whether the lock style preview file for the held item's key exists on disk, ignoring the
 * String argument.
 */
package personalise

import activity.lockStylePreviewPath
import app.ui.widget.SingleChoiceItem
import java.io.File

/**
 * 本地预览文件是否存在
 */
class FileExistsPredicate(
    private val item: SingleChoiceItem
) : (String) -> Boolean {

    override fun invoke(u: String): Boolean {
        val cData = item
        return File(lockStylePreviewPath(cData.key)).exists()
    }
}
