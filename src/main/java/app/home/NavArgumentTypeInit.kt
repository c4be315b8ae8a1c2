/*
 * A navigation-argument initializer that sets the builder's argument type to NavType.j.
 */
package app.home

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object NavArgumentTypeInit : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.j
    }
}
