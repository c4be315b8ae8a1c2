/*
 * Sends the token to LoginController with a fixed second argument, logs an event on success, then
 * clears the caller's busy flag.
 */
package app.login

import account.login.LoginController
import app.util.AnalyticsEvents as Analytics
import androidx.compose.runtime.MutableState

suspend fun tokenLoginCheck(tokenId: String,loginRequest: MutableState<Boolean>) {
    val success = LoginController.reqLoginApi(tokenId,1)
    if (success) {
        Analytics.logEvent("login_succ")
    }
    loginRequest.value = false
}
