/*
 * Opens the login page with source "mine" when the name text is tapped.
 */
package app.ui.mine

import account.AccountManager

val NameLoginClick: () -> Unit = { AccountManager.loginService().openLoginPage("mine") }
