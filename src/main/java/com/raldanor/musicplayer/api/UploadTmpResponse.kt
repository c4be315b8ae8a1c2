/*
 * Pairs a file name with a put URL, both nullable.
 */
package com.raldanor.musicplayer.api

import androidx.annotation.Keep

@Keep
data class UploadTmpResponse(
    val filename: String? = null,
    val url_put: String? = null
)
