/*
 * Predicate that ignores its path argument and instead reports whether the file at
 * previewFilePath(item) exists.
 */
package personalise

import activity.previewFilePath
import app.ui.widget.SingleChoiceItem
import java.io.File

class FileExistsCheck(private val item: SingleChoiceItem) : (String) -> Boolean {
    override fun invoke(path: String): Boolean {
        return File(previewFilePath(item)).exists()
    }
}
