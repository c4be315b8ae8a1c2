/*
 * Asks the account service to open its login page with the source "mine".
 */
package app.ui.mine

import account.AccountManager

private val openLoginPageAction: () -> Unit = {
    AccountManager.instance.getAccountService().openLoginPage("mine")
}
