/*
 * Returns a view's parent if it is itself a View, and null otherwise.
 */
package app.back

import android.view.View

object ParentViewFunction : kotlin.jvm.functions.Function1<View, View?> {
    override fun invoke(view: View): View? {
        val parent = view.parent
        return if (parent is View) parent else null
    }
}
