/*
 * Navigation argument setup that assigns NavType.j as the type of the argument being built.
 */
package app.home

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object NavArgumentConfig : Function1<NavArgumentBuilder, Unit> {

    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.j
    }

}
