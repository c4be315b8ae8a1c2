package app.home

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object AnyNavArgSetterAlt : Function1<NavArgumentBuilder, Unit> {
    /**
     * Same body as AnyNavArgSetter; both assign NavType.j.
     */
    override fun invoke(argumentBuilder: NavArgumentBuilder) {
        argumentBuilder.type = NavType.j
    }
}
