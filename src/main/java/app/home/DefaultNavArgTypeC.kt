/*
 * Navigation argument configurer that sets the argument type to NavStringType.
 */
package app.home

import androidx.navigation.NavArgumentBuilder
import app.nav.NavStringType

private object DefaultNavArgTypeC : (NavArgumentBuilder) -> Unit {
	override fun invoke(navArgumentBuilder: NavArgumentBuilder) {
		navArgumentBuilder.type = NavStringType
	}
}
