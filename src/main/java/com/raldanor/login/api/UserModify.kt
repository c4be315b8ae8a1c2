/*
 * Wraps one non-null avatar string in a data class kept by @Keep.
 */
package com.raldanor.login.api

import androidx.annotation.Keep

@Keep
data class UserModify(
    val avatar: String
)
