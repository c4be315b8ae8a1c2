package app.database.entity

/**
 * Plain class: equality is by reference, and createTime defaults to construction time.
 */
class TextContent(
    val content: String = "",
    val flags: Int = 0,
    val createTime: Long = System.currentTimeMillis(),
)
