/*
 * Sends a profile change for the given user to the backend's user/modify endpoint, then copies an
 * accepted change onto the manager's current user and the cache. A nickname-only change posts the
 * device id, token, nickname and flag as form fields. An avatar change uploads the file at
 * user.avatar as the raw body and moves those fields, plus analytics parameters, into the query
 * string. Any exception yields false.
 */
package account.login

import app.analytics.AnalyticsManager
import app.compose.logInfoIfEnabled
import app.config5.AppInfo
import app.network2.ApiClients
import io.github.prototypez.appjoint.AppJoint as ServiceRegistry
import app.util.SettingsStore
import com.raldanor.login.api.User
import com.raldanor.login.api.UserModify
import data.account.MusicCache
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

internal class UpdateUserProfileAction(
    private val user: User,
    private val avatarUpdate: Boolean,
    private val manager: AbsLoginManager
) {

    /** 更新授权用户信息 */
    suspend operator fun invoke(): Boolean = runCatching {
        logInfoIfEnabled("${user.nickname} ${user.avatar} $avatarUpdate", "login_LoginAuthManager")
        val paramsMap = linkedMapOf<String, String>(
            "naid" to AppInfo.getDeviceId(),
            "token" to (user.token.orEmpty()),
            "nickname" to (user.nickname.orEmpty()),
            "avatarUpdate" to if (avatarUpdate) "1" else "0",
        )
        val body = if (avatarUpdate) {
            // Here user.avatar is read as a local file path.
            File(user.avatar.orEmpty()).asRequestBody("application/octet-stream".toMediaType())
        } else {
            // form fields are encoded by the builder
            val formBuilder = FormBody.Builder()
            paramsMap.forEach { (name, value) ->
                formBuilder.add(name, value)
            }
            formBuilder.build()
        }
        // A configured API base takes priority; otherwise the debug flag chooses between two fixed
        // bases.
        val baseUrl = SettingsStore.apiBase().ifEmpty { if (SettingsStore.debugApi) {
            "http://203.0.113.10:6520/"
        } else "https://api.player.example/api/player-api/" }
        var url = "${baseUrl}user/modify"
        if (avatarUpdate) {
            paramsMap.putAll(AnalyticsManager.collectParams())
            url = ApiClients.appendQuery(url, paramsMap)
        }
        val result = manager.loginApi.modifyUser(url, body)
        logInfoIfEnabled("userModify result:${result}", "login_LoginAuthManager")
        val changeInfoSuccess = if (!avatarUpdate) {
            result.isSuccess
        } else {
            // An avatar change counts only if the response also carries a non-empty avatar, which
            // replaces the local path below.
            result.isSuccess && (result.data as UserModify?)?.avatar.isNullOrEmpty().not()
        }
        if (!changeInfoSuccess) return@runCatching false
        // With no signed-in user there is nothing to update locally, yet the accepted server
        // change still returns true.
        val curUser = manager.user ?: return@runCatching true
        curUser.nickname = user.nickname
        if (avatarUpdate) {
            curUser.avatar = (result.data as UserModify).avatar
        }
        ServiceRegistry.get(MusicCache::class.java).addCache("login_key_user_data", curUser)
        true
    }.getOrElse {
        logInfoIfEnabled(it.message.toString(), "login_LoginAuthManager")
        false
    }

}
