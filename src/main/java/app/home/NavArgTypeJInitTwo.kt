package app.home

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object NavArgTypeJInitTwo : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArg: NavArgumentBuilder) {
        // Same assignment as NavArgTypeJInit: NavType.j, cast to NavType<Any?>.
        navArg.a.a = NavType.j as NavType<Any?>
    }
}
