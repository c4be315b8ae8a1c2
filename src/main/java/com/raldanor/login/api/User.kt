/*
 * Holds an account's id, token, nickname, email and avatar, defaulting to 0 and null.
 */
package com.raldanor.login.api

import androidx.annotation.Keep

@Keep
data class User(
    var uid: Long = 0,
    var token: String? = null,
    var nickname: String? = null,
    var email: String? = null,
    var avatar: String? = null
)
