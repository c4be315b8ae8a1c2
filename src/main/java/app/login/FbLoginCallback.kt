/*
 * Adapts Facebook SDK login callbacks to the caller's lambdas. A cancel is forwarded to
 * onCancelAction, and an error shows a retry toast and reports false. A success exchanges the SDK
 * access token through LoginController.reqLoginApi on the IO dispatcher.
 */
package app.login

import account.login.LoginController
import app.R
import app.compose.getLocalizedString
import app.compose.logInfoIfEnabled
import app.util.toast
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FbLoginCallback(
    private val onCancelAction: () -> Unit,
    private val onResult: (Boolean) -> Unit,
    private val scope: CoroutineScope
) : FacebookCallback<LoginResult> {
    override fun onCancel() {
        logInfoIfEnabled("cancel", "login_fb")
        onCancelAction()
    }

    override fun onError(error: FacebookException) {
        logInfoIfEnabled("error:" + error.message, "login_fb")
        getLocalizedString(R.string.snack_try_again).toast(true)
        onResult(false)
    }

    override fun onSuccess(result: LoginResult) {
        logInfoIfEnabled("fb sdk login suc $result", "login_fb")
        scope.launch(Dispatchers.IO) {
            val isSuc = LoginController.reqLoginApi(
                result.accessToken,
                2
            )
            // Back on Main, a failed exchange destroys the current loginProvider before onResult
            // gets the outcome, so the caller's onResult runs on the main thread here.
            withContext(Dispatchers.Main) {
                if (!isSuc) {
                    LoginController.loginProvider?.destroy()
                }
                onResult(isSuc)
            }
        }
    }
}
