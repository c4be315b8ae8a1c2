/*
 * Pairs an id with a cover and url plus an invalidTime, all fixed at construction; toString labels
 * the output DBCacheUrl.
 */
package app.database.entity

data class CacheUrl(
    @JvmField val id: String,
    @JvmField val invalidTime: Long,
    @JvmField val cover: String,
    @JvmField val url: String
) {
    override fun toString(): String {
        return "DBCacheUrl(id=$id, invalidTime=$invalidTime, cover=$cover, url=$url)"
    }
}
