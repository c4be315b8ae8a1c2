/*
 * Bookmark entry of title, url and logo, each nullable and defaulting to null.
 */
package com.raldanor.browser.config

import androidx.annotation.Keep

@Keep
data class BookmarkConfig(
    val title: String? = null,
    val url: String? = null,
    val logo: String? = null
)
