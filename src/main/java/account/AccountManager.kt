/*
 * Exposes one shared account object over a UserAccount service that is looked up lazily from the
 * service registry. It mirrors the service's login state, user name and avatar into
 * MutableStateFlows. initAccount fills these flows and registers callbacks that keep them current.
 * Until it runs, the flows hold only their empty or false defaults. The login change type is saved
 * to SettingsStore as an int and read back on init. A server-minus-local clock offset in seconds
 * is kept for other callers.
 */
package account

import data.account.UserAccount
import kotlinx.coroutines.flow.MutableStateFlow
import app.util.SettingsStore
import io.github.prototypez.appjoint.AppJoint as ServiceRegistry
import app.compose.logDebug
import app.compose.withIoContext

object AccountManager {
    val accountService: UserAccount by lazy {
        ServiceRegistry.get(UserAccount::class.java)
    }

    val token get() = accountService.getToken()


    fun getUserName(): String = accountService.getUserName()


    var loginType: LoginChangeType = LoginChangeType.None
    /**
     * Holds -1 until updateServerToLocalDiff gets a server timestamp other than -1.
     */
    var serverToLocalDiff: Long = -1L

    /** The sync's name for changeLoginType. */
    @JvmName("setLoginTypeOfSync")
    fun setLoginType(toType: LoginChangeType) = changeLoginType(toType)

    fun changeLoginType(toType: LoginChangeType) {
        loginType = toType
        SettingsStore.loginAccountTypeOfSync = toType.value
    }


    val userNameState = MutableStateFlow("")
    val userAvatarState = MutableStateFlow("")

    /**
     * Set only after initAccount finishes, so later calls return at once.
     */
    var initialized = false


    val loggedInState = MutableStateFlow(false)

    suspend fun initAccount() {
        if (initialized) return
        accountService.initAccount()
        withIoContext {
            loggedInState.value = accountService.isLoggedIn()
        }
        // Restore the login change type saved for sync
        loginType = when (SettingsStore.loginAccountTypeOfSync) {
            1 -> LoginChangeType.New
            2 -> LoginChangeType.LoggerIn
            3 -> LoginChangeType.Change
            4 -> LoginChangeType.ReLogin
            else -> LoginChangeType.None
        }

        // When the login changes, the new type is saved and all three flows are refreshed from the
        // service.
        accountService.setLoginStateObserverFunc {
            changeLoginType(it)
            loggedInState.value = accountService.isLoggedIn()
            userNameState.value = accountService.getUserName()
            userAvatarState.value = accountService.getUserAvatar()
        }
        accountService.setSyncUserInfoSuc {
            userNameState.value = accountService.getUserName()
            userAvatarState.value = accountService.getUserAvatar()
        }
        userNameState.value = accountService.getUserName()
        userAvatarState.value = accountService.getUserAvatar()
        initialized = true
    }


    suspend fun updateServerToLocalDiff() {
        val serverTs = accountService.getServerTs()
        if (serverTs != -1L) {
            // Seconds on both sides. For example, serverTs 1000 with local 995500 ms gives 995 s,
            // so the diff is 5.
            serverToLocalDiff = serverTs - (System.currentTimeMillis() / 1000)
            logDebug("updateServerToLocalDiff-> serverToLocalDiff:$serverToLocalDiff","AccountManager")
        }
    }


    suspend fun updateUserAvatar(avatar: String): Boolean {
        val res = accountService.updateUserAvatar(avatar)
        if (res) {
            // Re-reads the avatar from the service instead of using the argument.
            userAvatarState.value = accountService.getUserAvatar()
        }
        return res
    }

    suspend fun updateUserName(name: String): Boolean {
        val res = accountService.updateUserName(name)
        if (res) {
            // Unlike the avatar, the passed name is published directly.
            userNameState.value = name
        }
        return res
    }
}
