/*
 * Holds an optional url, cou and name, each defaulting to null.
 */
package com.raldanor.news.config

import androidx.annotation.Keep

@Keep
data class RssItem(
    val url: String? = null,
    val cou: String? = null,
    val name: String? = null
)
