/*
 * Keeps one active third-party login provider and forwards login, avatar and name updates to it.
 * init builds it from the stored login type and reqLoginApi rebuilds it from the caller's type;
 * types other than 1 and 2 leave it null, and every request then returns false. Each build copies
 * in userCallback and completionCallback, so set those before calling either method.
 */
package account.login

import account.LoginChangeType
import app.route.LoginPreferenceStore

object LoginController {

    var loginProvider: AbsLoginManager? = null

    var userCallback: ((LoginChangeType) -> Unit)? = null

    var completionCallback: (() -> Unit)? = null

    suspend fun init() {

        loginProvider = when (LoginPreferenceStore.thirdPartyLoginType) {
            1 -> LoginAuthManager()
            2 -> FbLoginManager()
            else -> null
        }
        loginProvider?.also {
            it.init()
        }

        // The callbacks are attached only after init() returns.
        loginProvider?.onStateChanged = userCallback
        loginProvider?.onAccountSynced = completionCallback
    }

    suspend fun <T : Any> reqLoginApi(data: T, type: Int): Boolean {

        loginProvider = when (type) {
            1 -> LoginAuthManager()
            2 -> FbLoginManager()
            else -> null
        }

        loginProvider?.also {
            it.onStateChanged = userCallback
            it.onAccountSynced = completionCallback
        } ?: return false

        return loginProvider?.reqLoginApi(data) ?: false
    }

    suspend fun updateUserAvatar(avatar: String): Boolean {
        return loginProvider?.updateAvatar(avatar) ?: false
    }

    suspend fun updateUserName(name: String): Boolean {
        return loginProvider?.updateNickname(name) ?: false
    }

}
