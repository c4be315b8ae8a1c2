/*
 * Gson-mapped verification reply; fields missing from the JSON stay null.
 */
package com.raldanor.billing

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class VerifyResponse(
    @SerializedName("expire_at")
    val expireAt: Long? = null,
    @SerializedName("is_vip")
    val isVip: Boolean? = null,
)
