package app.home

import androidx.navigation.NavArgumentBuilder
import b5.j0_2

/**
 * Used as a navArgument block; every call sets the same type, j0_2.j.
 */
object NavArgumentTypeSetter2 : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = j0_2.j
    }
}
