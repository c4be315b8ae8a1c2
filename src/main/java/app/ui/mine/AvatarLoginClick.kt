/*
 * Opens the login page when the avatar is tapped, passing "mine" as the source tag.
 */
package app.ui.mine

import account.AccountManager

val AvatarLoginClick: () -> Unit = { AccountManager.loginService().openLoginPage("mine") }
