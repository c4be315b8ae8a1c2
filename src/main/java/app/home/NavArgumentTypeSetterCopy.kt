/*
 * Sets a navigation argument's type to string, the same as NavArgumentTypeSetter.
 */
package app.home

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object NavArgumentTypeSetterCopy : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(p1: NavArgumentBuilder) {
        p1.type = NavType.StringType
    }

}
