/*
 * Sets a navigation argument's type to plain string when the argument is declared.
 */
package app.home

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object NavArgumentTypeSetter : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(p1: NavArgumentBuilder) {
        p1.type = NavType.StringType
    }

}
