/*
 * Holds one item with nullable title, description, link, image and source fields, a pubDate kept
 * as text, an insertTime stamp and an integer state.
 */
package app.database.entity

data class NewDataInfo(
    @JvmField val id: String,
    @JvmField val title: String?,
    @JvmField val desc: String?,
    @JvmField val link: String?,
    @JvmField val imageUrl: String?,
    @JvmField val from: String?,
    @JvmField val pubDate: String?,
    @JvmField val insertTime: Long,
    @JvmField val state: Int,
) {
    /**
     * Replaces the generated toString to label the output DBNewDataInfo; null fields print as the
     * text null.
     */
    override fun toString(): String {
        return "DBNewDataInfo(id=$id, title=$title, desc=$desc, link=$link, imageUrl=$imageUrl, from=$from, pubDate=$pubDate, insertTime=$insertTime, state=$state)"
    }
}
