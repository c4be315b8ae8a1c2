package app.database.entity

data class CacheUrl(
    val id: String,
    val invalidTime: Long,
    val cover: String,
    val url: String
) {
    /**
     * Log label carries a DB prefix rather than the class name.
     */
    override fun toString(): String {
        return "DBCacheUrl(id=$id, invalidTime=$invalidTime, cover=$cover, url=$url)"
    }
}
