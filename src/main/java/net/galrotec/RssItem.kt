/*
 * Holds one feed entry; every field is nullable text that defaults to null.
 */
package net.galrotec

data class RssItem(
    val guid: String? = null,
    val title: String? = null,
    val description: String? = null,
    val link: String? = null,
    val pubDate: String? = null,
    val imageUrl: String? = null
)
