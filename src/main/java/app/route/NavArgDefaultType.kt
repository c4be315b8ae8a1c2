/*
 * A function object that sets the type on a navigation argument builder.
 */
package app.route

import androidx.navigation.NavArgumentBuilder

object NavArgDefaultType : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.apply {
            type = androidx.navigation.NavType.j
        }
    }
}
