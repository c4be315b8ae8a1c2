/*
 * A do-nothing layout callback; Text uses it as its default onTextLayout.
 */
package app.ui.widget

import androidx.compose.ui.text.TextLayoutResult

internal object EmptyLambda : (TextLayoutResult) -> Unit {
    override fun invoke(it: TextLayoutResult) {
    }
}
