/*
 * Sets the navigation argument type to the string type, exactly as NavArgDefault does.
 */
package app.home

import androidx.navigation.NavArgumentBuilder
import b5.NavStringType

internal object NavArgNullable : Function1<NavArgumentBuilder?, Unit> {
    override fun invoke(navArgument: NavArgumentBuilder?) {
        navArgument!!.type = NavStringType.instance
    }
}
