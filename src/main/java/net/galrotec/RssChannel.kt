/*
 * Holds a feed's parsed items; the list is null when no items are given.
 */
package net.galrotec

data class RssChannel(
    val items: List<RssItem>? = null
)
