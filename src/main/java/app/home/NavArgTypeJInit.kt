package app.home

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object NavArgTypeJInit : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArg: NavArgumentBuilder) {
        // Stores NavType.j in navArg.a.a. The unchecked cast to NavType<Any?> lets it be assigned.
        navArg.a.a = NavType.j as NavType<Any?>
    }
}
