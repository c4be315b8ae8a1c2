package profile

import com.raldanor.musicplayer.entity.ProfileInfoMsg
import com.tencent.mmkv.MMKV
import kotlin.random.Random

/**
 * The user's own Listen Together profile: a nickname index (lt_nickname_N) and a profile photo
 * index (icon_lt_profile_photo_N), each picked at random from 0..4 (the range
 * DalleZoManager draws a partner's from) the first time it is asked for, then kept. It is what
 * the room sends as PROFILE_INFO and what the invite link and avatar show. The callers name it
 * getProfileInfo, getProfile, getMyProfile, get and getProfileInfoMsg; reload reads the stored
 * values again instead of the copy held in memory.
 */
object ProfileManager {
    private const val KEY_NICKNAME = "lt_nickname_index"
    private const val KEY_PHOTO = "lt_profile_photo_index"

    private val store: MMKV get() = MMKV.mmkvWithID("lt_profile")

    private var profile: ProfileInfoMsg? = null

    @Synchronized
    fun getProfileInfo(reload: Boolean): ProfileInfoMsg {
        profile?.takeIf { !reload }?.let { return it }
        var nickname = store.getInt(KEY_NICKNAME, -1)
        var photo = store.getInt(KEY_PHOTO, -1)
        if (nickname < 0 || photo < 0) {
            nickname = Random.nextInt(0, 5)
            photo = Random.nextInt(0, 5)
            store.putInt(KEY_NICKNAME, nickname)
            store.putInt(KEY_PHOTO, photo)
        }
        return ProfileInfoMsg(nicknameIndex = nickname, profilePhotoIndex = photo).also { profile = it }
    }

    fun getProfile(reload: Boolean): ProfileInfoMsg = getProfileInfo(reload)

    fun getMyProfile(reload: Boolean): ProfileInfoMsg = getProfileInfo(reload)

    fun get(reload: Boolean): ProfileInfoMsg = getProfileInfo(reload)

    fun getProfileInfoMsg(reload: Boolean): ProfileInfoMsg = getProfileInfo(reload)
}
