/*
 * Navigation argument builder callback that sets the argument's type to NavType.b.
 */
package app.home

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

private object NavArgLongType : (NavArgumentBuilder) -> Unit {
    override fun invoke(p1: NavArgumentBuilder) {
        p1.type = NavType.b
    }
}
