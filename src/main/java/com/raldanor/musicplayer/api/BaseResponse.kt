/*
 * Wraps an API reply, where isSuccess is true only when status equals "1".
 */
package com.raldanor.musicplayer.api

import androidx.annotation.Keep

@Keep
data class BaseResponse<T>(
    val status: String? = null,
    val data: T? = null,
    val msg: String? = null,
) {
    fun isSuccess(): Boolean {
        return status == "1"
    }
}
