/*
 * Platform entry that checks hosts against its comma-separated hosts string, split only once on
 * first use.
 */
package com.raldanor.browser.config

import androidx.annotation.Keep

@Keep
data class DSBean(
    val platform: String? = null,
    val hosts: String? = null,
    val res: String? = null
) {
    private val hostList by lazy {
        hosts?.split(",") ?: emptyList()
    }

    /**
     * Exact whole-entry match only; a null or empty host returns false.
     */
    fun isSupport(host: String?) = !host.isNullOrEmpty() && hostList.contains(host)
}
