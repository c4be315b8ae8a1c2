/*
 * Marks a navigation argument as a string type. Callers can share the single INSTANCE.
 */
package app.home

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

class NavArgTypeConfigurator : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.StringType
    }

    companion object {
        val INSTANCE = NavArgTypeConfigurator()
    }
}
