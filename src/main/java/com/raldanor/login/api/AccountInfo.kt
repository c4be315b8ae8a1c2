/*
 * Holds a user's account profile; every field is nullable, and @Keep stops code shrinking from
 * removing it.
 */
package com.raldanor.login.api

import androidx.annotation.Keep

@Keep
data class AccountInfo(
    /**
     * 用户昵称
     */
    var nickname: String? = null,
    /**
     * 邮箱
     */
    var email: String? = null,
    /**
     * 修改时间戳
     */
    var m_ts: Long? = null,
    /**
     * 头像
     */
    var avatar: String? = null,
)
