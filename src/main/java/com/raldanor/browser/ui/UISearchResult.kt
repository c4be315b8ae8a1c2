/*
 * Holds one search result's text, link and image strings as a BaseUiItem for display.
 */
package com.raldanor.browser.ui

import androidx.annotation.Keep
import model.BaseUiItem

@Keep
data class UISearchResult(
    val title: String,
    val host: String,
    val url: String,
    val cover: String,
    val body: String,
    val platform: String,
    val hostIcon: String,
): BaseUiItem() {
    companion object
}
