/*
 * Sets a navigation argument's type to the string type; the builder must not be null.
 */
package app.home

import androidx.navigation.NavArgumentBuilder
import b5.NavStringType

internal object NavArgDefault : Function1<NavArgumentBuilder?, Unit> {
    override fun invoke(navArgument: NavArgumentBuilder?) {
        navArgument!!.type = NavStringType.instance
    }
}
