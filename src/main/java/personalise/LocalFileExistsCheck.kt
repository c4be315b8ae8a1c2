/*
 * Reports whether the style file for the captured item's key exists; the result depends only on
 * that item, not on the string passed in.
 */
package personalise

import app.ui.widget.SingleChoiceItem

internal class LocalFileExistsCheck(private val item: SingleChoiceItem) : (String) -> Boolean {
    override fun invoke(it: String): Boolean {
        return getStyleFile(item.key).exists()
    }
}
