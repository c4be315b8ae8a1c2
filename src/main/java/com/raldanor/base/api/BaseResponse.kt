/*
 * Generic API envelope whose status code decides success. Status 1 means success. Status 15001 is
 * treated as an expired login: the user's login state is cleared and a login page is opened.
 */
package com.raldanor.base.api

import account.AccountManager
import androidx.annotation.Keep
import app.compose.getLocalizedString
import app.util.AppScopes
import com.raldanor.base.R
import kotlinx.coroutines.launch

@Keep
data class BaseResponse<T>(
    val status: Int? = null,
    val data: T? = null,
    val msg: String? = null
) {
    val isSuccess: Boolean get() = status == 1

    fun isSuccessWithToken(): Boolean {
        if (status == 15001) {
            AccountManager.accountService.clearUserLoginState()
            // The login page opens in a coroutine on the app scope. So this method returns false
            // before that page appears; a null or other status also yields false.
            AppScopes.getScope().launch {
                AccountManager.accountService.openLoginPage(getLocalizedString(R.string.hint_suc_to_reLogin))
            }
            return false
        }
        return isSuccess
    }
}
