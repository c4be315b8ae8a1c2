/*
 * Same setup as NavArgTypeConfigurer: it marks a navigation argument as string-typed.
 */
package app.home

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object NavArgTypeConfigurerAlt : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) { builder.type = NavType.StringType }
}
