/*
 * Facebook sign-in on top of the shared login manager: reqLoginApi takes a Facebook AccessToken
 * and reads the name and picture from the Graph API. It then passes the token, name and picture
 * URL to the backend's Facebook login call. On success it sets login type 2, stores any returned
 * user through updateUser, and shows a localized result toast; deletion and destroy also end the
 * Facebook session.
 */
package account.login

import com.raldanor.musicplayer.R
import android.os.Bundle
import app.compose.getLocalizedString
import app.compose.logInfoIfEnabled
import app.config5.AppInfo
import app.route.LoginPreferenceStore
import app.util.toast
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.raldanor.login.api.User

class FbLoginManager : AbsLoginManager() {

    override suspend fun deleteAccount(callback: (Boolean) -> Unit) {
        // Account deletion goes through deleteAccountImpl with the Facebook logout step, then tells the caller.
        deleteAccountImpl { LogOutIfConfirmed(it); callback(it) }
    }

    /**
     * Base cleanup runs only while a user with a token is held; the Facebook session is logged out
     * in every case.
     */
    override fun destroy() {
        if (user?.token != null) {
            super.destroy()
        }
        LoginManager.getInstance().logOut()
    }

    override suspend fun <T : Any> reqLoginApi(param: T): Boolean = runCatching {
        // A param that is not an AccessToken returns false before any network call or toast.
        val token = param as? AccessToken ?: return@runCatching false
        val parameters = Bundle()
        parameters.putString("fields", "id,name,picture")
        val fbRequest: GraphRequest = GraphRequest.newMeRequest(token, null)
        fbRequest.parameters = parameters
        // executeAndWait blocks the current thread. If there is no JSON body, the name and picture
        // URL stay null and are sent as empty strings.
        val json = fbRequest.executeAndWait().jsonObject

        logInfoIfEnabled("fb profile json: $json", "login_LoginAuthManager")
        val nickname = json?.optString("name")
        val profilePicUrl = json?.optJSONObject("picture")?.optJSONObject("data")?.optString("url")
        logInfoIfEnabled("fb profile parse json: name:$nickname profilePicUrl:$profilePicUrl", "login_LoginAuthManager")
        val resp = loginApi.loginWithFacebook(
            AppInfo.getDeviceId(), token.token, AppInfo.getChannel(), profilePicUrl ?: "", nickname ?: ""
        )
        val isSuccess = resp.isSuccess
        if (isSuccess) {
            LoginPreferenceStore.thirdPartyLoginType = 2
            val user: User? = resp.data
            if (user != null) {
                updateUser(user)
            }
        }
        toast(
            getLocalizedString(
                if (isSuccess) R.string.toast_login_success
                else R.string.toast_login_err
            ), true
        )
        return@runCatching isSuccess
    }.onFailure {
        logInfoIfEnabled("req login fail ${it.message}", "login_LoginAuthManager")
    }.getOrDefault(false)
}
