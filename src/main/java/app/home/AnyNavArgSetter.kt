/*
 * When invoked, sets the given navigation argument builder's type to NavType.j.
 */
package app.home

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object AnyNavArgSetter : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(argumentBuilder: NavArgumentBuilder) {
        argumentBuilder.type = NavType.j
    }
}
