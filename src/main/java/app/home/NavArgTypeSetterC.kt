package app.home

import androidx.navigation.NavArgumentBuilder

object NavArgTypeSetterC : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(navArgument: NavArgumentBuilder) {
        // Uses b5.j0_2.b, unlike the j assigned by the other setters here.
        navArgument.type = b5.j0_2.b
    }
}
