/*
 * Navigation argument setup that declares the argument's type as NavStringType.
 */
package app.home

import androidx.navigation.NavArgumentBuilder
import app.nav.NavStringType

private object DefaultNavArgType : (NavArgumentBuilder) -> Unit {
	override fun invoke(navArgumentBuilder: NavArgumentBuilder) {
		navArgumentBuilder.type = NavStringType
	}
}
