/*
 * Response that counts as valid when both ip and match are present; ts is not checked.
 */
package com.raldanor.base.api

import androidx.annotation.Keep

@Keep
data class BlockResponse(
    val ip: String? = null,
    val match: Boolean? = null,
    val ts: Long? = null
) {
    fun valid(): Boolean {
        return ip != null && match != null
    }
}
