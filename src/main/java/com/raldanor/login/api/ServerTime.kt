/*
 * Wraps a server timestamp, which stays null when absent.
 */
package com.raldanor.login.api

import androidx.annotation.Keep

@Keep
data class ServerTime(
    /**
     * 服务器时间戳
     */
    val ts: Long? = null
)
