/*
 * Holds a text body with integer flags, stamped with the current epoch milliseconds by default.
 */
package app.database.entity

class TextContent(
    @JvmField val content: String = "",
    @JvmField val flags: Int = 0,
    @JvmField val createTime: Long = System.currentTimeMillis(),
)
