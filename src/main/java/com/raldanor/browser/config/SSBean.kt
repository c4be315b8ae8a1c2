/*
 * Platform entry with url, jumpUrl and res strings and an Int priority defaulting to 0.
 */
package com.raldanor.browser.config

import androidx.annotation.Keep

@Keep
data class SSBean(
    val platform: String? = null,
    val url: String? = null,
    val res: String? = null,
    val jumpUrl: String? = null,
    val priority: Int=0
)
