/*
 * Sets a navigation argument builder's type to NavType.j when invoked as a builder lambda.
 */
package app.home

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

    object NavArgTypeFallback : Function1<NavArgumentBuilder, Unit> {

        override fun invoke(invoke: NavArgumentBuilder) {
            invoke.type = NavType.j
        }
    }
