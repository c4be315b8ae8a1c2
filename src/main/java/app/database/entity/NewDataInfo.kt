package app.database.entity

data class NewDataInfo(
    val id: String,
    val title: String?,
    val desc: String?,
    val link: String?,
    val imageUrl: String?,
    val from: String?,
    val pubDate: String?,
    val insertTime: Long,
    val state: Int,
) {
    /**
     * All content fields are nullable; missing ones print as the literal null.
     */
    override fun toString(): String {
        return "DBNewDataInfo(id=$id, title=$title, desc=$desc, link=$link, imageUrl=$imageUrl, from=$from, pubDate=$pubDate, insertTime=$insertTime, state=$state)"
    }
}
