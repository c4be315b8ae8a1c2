/*
 * Predicate over SingleChoiceItem that rejects every item by returning false.
 */
package app.ui.widget

object AlwaysFalsePredicate : (SingleChoiceItem) -> Boolean {
    override fun invoke(it: SingleChoiceItem): Boolean {
        return false
    }
}
