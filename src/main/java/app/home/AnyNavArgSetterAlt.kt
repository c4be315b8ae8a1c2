package app.home

import androidx.navigation.NavArgumentBuilder
import b5.j0_2

object AnyNavArgSetterAlt : Function1<NavArgumentBuilder, Unit> {
    /**
     * Same body as AnyNavArgSetter; both assign j0_2.j.
     */
    override fun invoke(argumentBuilder: NavArgumentBuilder) {
        argumentBuilder.type = j0_2.j
    }
}
