/*
 * Google sign-in on top of the shared login manager: reqLoginApi sends the token string to the
 * backend's Google login call. A successful response carrying a user sets login type 1 and
 * replaces the held user. It then reports a new, repeated or switched login through
 * onStateChanged, caches the user under the shared user-data key and toasts success.
 */
package account.login

import com.raldanor.musicplayer.R
import account.LoginChangeType
import app.compose.getLocalizedString
import app.compose.logDebug
import app.config5.AppInfo
import app.route.LoginPreferenceStore
import io.github.prototypez.appjoint.AppJoint as ServiceRegistry
import app.util.toast
import com.raldanor.login.api.User
import data.account.MusicCache

class LoginAuthManager : AbsLoginManager() {

    override suspend fun <T : Any> reqLoginApi(param: T): Boolean = runCatching {
        // A param that is not a String is sent as an empty token rather than rejected.
        val token = param as? String ?: ""
        val resp = loginApi.loginWithGoogle(AppInfo.getDeviceId(), token, AppInfo.getChannel())
        val newUser: User? = resp.data
        logDebug("reqLoginApi-> status=${resp.status}  data=$newUser", "login_LoginAuthManager")
        if (!resp.isSuccess) {
            toast(getLocalizedString(R.string.toast_login_err), true)
            return@runCatching false
        }
        if (newUser == null) {
            // A success with no user returns true with no toast, state change or cache update.
            return@runCatching true
        }
        LoginPreferenceStore.thirdPartyLoginType = 1
        // 对比UID
        val uid = user?.uid ?: 0L
        user = newUser
        if (uid == 0L) {
            // 首次登陆
            onStateChanged?.invoke(LoginChangeType.New)
        } else if (uid == newUser.uid) {
            // 相同账号重新登陆
            onStateChanged?.invoke(LoginChangeType.ReLogin)
        } else if (uid != newUser.uid) {
            // 切换账号
            onStateChanged?.invoke(LoginChangeType.Change)
        }
        ServiceRegistry.get(MusicCache::class.java).addCache("login_key_user_data", newUser)
        toast(getLocalizedString(R.string.toast_login_success), true)
        return@runCatching true
    }.onFailure {
        logDebug("reqLoginApi exp: $it", "login_LoginAuthManager")
        toast(getLocalizedString(R.string.toast_login_err), true)
    }.getOrDefault(false)
}
