package app.home

import androidx.navigation.NavArgumentBuilder

object NavArgTypeSetterC : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(navArgument: NavArgumentBuilder) {
        // Uses androidx.navigation.NavType.b, unlike the j assigned by the other setters here.
        navArgument.type = androidx.navigation.NavType.b
    }
}
