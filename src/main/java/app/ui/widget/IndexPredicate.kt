/*
 * Wraps an index and a predicate; invoking it tests that stored index.
 */
package app.ui.widget

class IndexPredicate(val index: Int, val predicate: Function1<Int, Boolean>) : Function0<Boolean> {
    override fun invoke(): Boolean {
        return predicate(index)
    }

}
