/*
 * Opens the hide settings page, with the path added as given after a slash.
 */
package app.hide

import app.intent2.HideSettingsPage
import app.intent2.HomePagerRouter

internal class NavigateToPathAction(private val path: String) : () -> Unit {
    override fun invoke() { HomePagerRouter.navigate("${HideSettingsPage.route}/$path") }
}
