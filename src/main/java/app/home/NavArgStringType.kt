/*
 * Navigation argument builder callback that declares the argument as a string type.
 */
package app.home

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

private object NavArgStringType : (NavArgumentBuilder) -> Unit {
    override fun invoke(p1: NavArgumentBuilder) {
        p1.type = NavType.StringType
    }
}
