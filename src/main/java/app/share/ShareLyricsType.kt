/*
 * Immutable record of id, icon and reportName, compared by all three fields.
 */
package app.share

data class ShareLyricsType(
    val id: Int,
    val icon: Int,
    val reportName: String
)
