/*
 * Navigation argument setup that declares the argument as a string type.
 */
package app.home

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object NavArgTypeConfigurer : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) { builder.type = NavType.StringType }
}
