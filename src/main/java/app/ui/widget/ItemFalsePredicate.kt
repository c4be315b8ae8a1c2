/*
 * Always-false item predicate, used as SingleChoiceGrid's default filter.
 */
package app.ui.widget

object ItemFalsePredicate : (GridItem) -> Boolean {
    override fun invoke(item: GridItem): Boolean {
        return false
    }
}
