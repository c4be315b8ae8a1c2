package app.ui.mine

import account.AccountManager
import data.account.UserAccount

/** The account manager, in the form the Me page's login lambdas read it. */
val AccountManager.instance: AccountManager get() = this

/** The account service that opens the login page. */
fun AccountManager.getAccountService(): UserAccount = accountService
