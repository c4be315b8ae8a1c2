/*
 * Passes a name on only if it is at most 100 characters or shorter than previous, so overlong text
 * can still shrink.
 */
package app.music.ui

class MaxLengthFilter(private val previous: String, private val onChange: (String) -> Unit) : (String) -> Unit {
    override fun invoke(newName: String) {
        if (newName.length <= 100 || newName.length < previous.length) onChange(newName)
    }
}
