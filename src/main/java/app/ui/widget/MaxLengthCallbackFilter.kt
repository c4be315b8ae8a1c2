/*
 * Forwards text only when it is shorter than 50 characters: 49 passes, but 50 or more is dropped.
 */
package app.ui.widget

class MaxLengthCallbackFilter(private val onValid: (String) -> Unit): (String) -> Unit
{
    override fun invoke(text: String) {
        if (text.length < 50) {
            onValid(text)
        }
    }
}
