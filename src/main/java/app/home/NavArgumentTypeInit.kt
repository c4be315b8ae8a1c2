package app.home

import androidx.navigation.NavArgumentBuilder
import b5.j0_2

/**
 * Navigation argument builder block that only sets the argument's type.
 */
object NavArgumentTypeInit : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = j0_2.j
    }
}
