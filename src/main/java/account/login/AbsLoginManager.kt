/*
 * Holds the signed-in User for a provider-specific subclass, keeps it in MusicCache under
 * "login_key_user_data", and reports changes through two callbacks. init loads the cached user and
 * fetches missing profile data in the background, and reqAccountInfo merges the server's email,
 * nickname and avatar into a copy it re-caches. Avatar and nickname edits go through
 * updateUserProfile, which feeds the result back into updateUser so listeners hear of it. destroy
 * blanks the token and resets the third-party login type, and account deletion calls destroy only
 * after the server confirms.
 */
package account.login

import com.raldanor.musicplayer.R
import account.AccountManager
import account.LoginChangeType
import account.api.UserApi
import app.compose.getLocalizedString
import app.compose.logDebug
import app.compose.logWarning
import app.config5.AppInfo
import app.network2.ApiClients
import app.route.LoginPreferenceStore
import io.github.prototypez.appjoint.AppJoint as ServiceRegistry
import app.util.AppScopes
import app.util.toast
import com.raldanor.base.api.BaseResponse
import com.raldanor.login.api.AccountInfo
import com.raldanor.login.api.User
import data.account.MusicCache
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class AbsLoginManager {

    /**
     * Null means no cached user; the getters below then fall back to "" or 0.
     */
    var user: User? = null

    /**
     * Invoked by updateUser with New, ReLogin or Change and by destroy with None.
     */
    var onStateChanged: ((LoginChangeType) -> Unit)? = null

    /**
     * Invoked after reqAccountInfo merges server data and after a successful profile update.
     */
    var onAccountSynced: (() -> Unit)? = null

    /** Signs in on the server with the provider's credential (a Google id token, a Facebook access token). */
    abstract suspend fun <T : Any> reqLoginApi(param: T): Boolean

    val loginApi = ApiClients.createService(UserApi::class.java)
    companion object{
        // Set while a server time request is running; concurrent calls get -1
        private val serverTsFetching = AtomicBoolean(false)
        // Yields the server timestamp, or -1 on failure, on a response without ts, or while
        // another call holds the flag. The flag is cleared on both the success and exception paths
        // so a later call can retry; the early return leaves it alone because another call owns
        // it.
        suspend fun getServerTs(): Long {
            return try {
                if (!serverTsFetching.compareAndSet(false, true)) {
                    return -1
                }
                val rsp = ApiClients.createService(UserApi::class.java).getServerTime(AppInfo.deviceId)
                logDebug("getServerTs-> ts:$rsp", "login_LoginAuthManager")
                serverTsFetching.set(false)
                // All three checks guard the two non-null assertions.
                return if (rsp.isSuccess && rsp.data != null && rsp.data?.ts != null) rsp.data!!.ts!! else -1
            } catch (t: Throwable) {
                serverTsFetching.set(false)
                logWarning("getServerTs-> exp:$t", "login_LoginAuthManager")
                -1
            }
        }
    }

    val token: String
        get() = user?.token ?: ""

    val avatar: String
        get() = user?.avatar ?: ""

    val email: String
        get() = user?.email ?: ""

    /**
     * 0 stands for no user; updateUser treats an old uid of 0 as a new login.
     */
    val uid: Long
        get() = user?.uid ?: 0

    val nickname: String
        get() = user?.nickname ?: ""

    open suspend fun init() {
        user = ServiceRegistry.get(MusicCache::class.java)
            .getCacheObjById("login_key_user_data", User::class.java)
        // A token with no avatar means the profile was never fetched; the launch keeps init from
        // waiting on the network.
        if (!user?.token.isNullOrEmpty() && user?.avatar.isNullOrEmpty()) {
            MainScope().launch(Dispatchers.IO) {
                reqAccountInfo()
            }
        }
        logDebug("currentUser:$user", "LaunchedSyncPlaylist")

    }



    /**
     * Returns the raw response, or null if the call throws. The user is changed only when
     * isSuccessWithToken holds and data is present. The token sent comes from AccountManager, not
     * from this instance.
     */
    open suspend fun reqAccountInfo(): BaseResponse<AccountInfo>? {
        return try {
            val rsp = loginApi.getUserInfo(
                AppInfo.deviceId,
                AccountManager.token
            )
            logDebug("reqAccountInfo-> rsp:$rsp", "login_LoginAuthManager")
            if (rsp.isSuccessWithToken()) {
                rsp.data?.also { info ->
                    user?.email = info.email
                    user?.nickname = info.nickname
                    // With no current user nothing is cached and onAccountSynced does not fire.
                    user?.let { cur ->
                        val updated = cur.copy(
                            nickname = info.nickname, email = info.email, avatar = info.avatar
                        )
                        user = updated
                        ServiceRegistry.get(MusicCache::class.java)
                            .addCache("login_key_user_data", updated)
                        onAccountSynced?.invoke()
                    }
                }
            }
            rsp
        } catch (t: Throwable) {
            logWarning("reqAccountInfo-> exp:$t", "login_LoginAuthManager")
            null
        }

    }

    /**
     * The User object stays in place with an empty token, so uid, email and nickname still return
     * the old values. The cache write is launched asynchronously, so onStateChanged(None) can run
     * before it persists.
     */
    open fun destroy() {
        user?.also { u ->
            u.token = ""
            AppScopes.scope.launch(Dispatchers.IO) {
                ServiceRegistry.get(MusicCache::class.java)
                    .updateCache("login_key_user_data", u)
            }
        }
        LoginPreferenceStore.thirdPartyLoginType = 0
        onStateChanged?.invoke(LoginChangeType.None)
    }

    protected suspend fun deleteAccountImpl(callback: (Boolean) -> Unit) {
        try {
            val rsp = loginApi.deleteUser(AppInfo.deviceId, AppInfo.channel, user?.token ?: "")
            logDebug("reqDeleteAccount-> status=${rsp.status}  msg=${rsp.msg}", "login_LoginAuthManager")
            when (rsp.isSuccessWithToken()) {
                true -> {
                    toast(getLocalizedString(R.string.str_user_delete_account_success), true)
                    // destroy runs before the callback, so the token is already blank when the
                    // caller is told of success.
                    destroy()
                    callback.invoke(true)
                }

                false -> {
                    toast(getLocalizedString(R.string.str_user_delete_account_failed), true)
                    callback.invoke(false)
                }
            }
        } catch (t: Throwable) {
            logDebug("reqDeleteAccount exp: $t", "login_LoginAuthManager")
            toast(getLocalizedString(R.string.str_user_delete_account_failed), true)
            callback.invoke(false)
        }
    }

    /**
     * The old uid selects the event: null user or uid 0 gives New; old 42 and new 42 gives
     * ReLogin; old 42 and new 7 gives Change. The callback fires before the new user is cached.
     */
    suspend fun updateUser(user: User) {
        val old = this.user
        val uid = old?.uid ?: 0L
        this.user = user
        if (uid == 0L) {
            onStateChanged?.invoke(LoginChangeType.New)
        } else if (uid == user.uid) {
            onStateChanged?.invoke(LoginChangeType.ReLogin)
        } else if (uid != user.uid) {
            onStateChanged?.invoke(LoginChangeType.Change)
        }
        ServiceRegistry.get(MusicCache::class.java).addCache("login_key_user_data", user)
    }

    /**
     * Returns false without a server call when there is no user or the string is empty.
     */
    suspend fun updateAvatar(avatar: String) = if (user != null && avatar.length > 0) {
        updateUserProfile(user!!.copy(avatar = avatar))
    } else false

    suspend fun updateNickname(nickname: String) = if (user != null && nickname.length > 0) {
        updateUserProfile(user!!.copy(nickname = nickname), false)
    } else false


    protected open suspend fun updateUserProfile(mAccount: User, isAvatar: Boolean = true): Boolean {
        // Everything here, including updateUser's callbacks and onAccountSynced, runs on the IO
        // dispatcher.
        return withContext(Dispatchers.IO){
            val res = UpdateUserProfileAction(mAccount, isAvatar, this@AbsLoginManager)()
            logDebug("updateUserProfile    res= $res    isAvatar= $isAvatar", "login_LoginAuthManager")
            if (res) {
                // The action stored the server's values in user; for the same uid this fires ReLogin.
                user?.let { updateUser(it) }
                onAccountSynced?.invoke()
            } else {
                toast(getLocalizedString(R.string.failed_to_update), true)
            }
            res
        }
    }


    /**
     * Open so that subclasses can add their own steps around deleteAccountImpl.
     */
    open suspend fun deleteAccount(callback: (Boolean) -> Unit) {
        deleteAccountImpl(callback)
    }
}
