/*
 * Opens the account service's login page, passing the source "mine".
 */
package app.ui.mine

import account.AccountManager

private val openLoginAction: () -> Unit = {
    AccountManager.instance.getAccountService().openLoginPage("mine")
}
