package app.home

import androidx.navigation.NavArgumentBuilder
import b5.j0_2

object AnyNavArgSetter : Function1<NavArgumentBuilder, Unit> {
    /**
     * Used as a navArgument block. It sets only the argument type.
     */
    override fun invoke(argumentBuilder: NavArgumentBuilder) {
        argumentBuilder.type = j0_2.j
    }
}
