/*
 * Carries profile data; name and avatar may be null, indexes default to zero.
 */
package com.raldanor.musicplayer.entity

import androidx.annotation.Keep

@Keep
data class ProfileInfoMsg(
    val userName: String? = null,
    val userAvatar: String? = null,
    val nicknameIndex: Int = 0,
    val profilePhotoIndex: Int = 0
)
