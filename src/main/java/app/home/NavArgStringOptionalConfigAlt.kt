/*
 * Navigation argument builder that declares the argument's type as a string and sets nothing else.
 */
package app.home

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object NavArgStringOptionalConfigAlt : (NavArgumentBuilder) -> Unit {
    override fun invoke(p1: NavArgumentBuilder) {
        p1.type = NavType.StringType
    }
}
