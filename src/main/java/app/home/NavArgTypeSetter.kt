package app.home

import androidx.navigation.NavArgumentBuilder
import b5.j0_2

object NavArgTypeSetter : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = j0_2.b
    }

}
