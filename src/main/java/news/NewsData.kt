/*
 * Holds one news item, with every field nullable and defaulting to null.
 */
package news

data class NewsData(
    val id: String? = null,
    val title: String? = null,
    val imageUrl: String? = null,
    val from:String? = null,
    val link:String? = null
)
