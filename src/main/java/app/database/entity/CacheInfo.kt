/*
 * Holds a cached string payload under an id; updateTime defaults to the epoch milliseconds at
 * construction, but copy() keeps the original stamp unless one is passed.
 */
package app.database.entity

data class CacheInfo(
    @JvmField val id: String,
    @JvmField var data: String = "",
    @JvmField val updateTime: Long = System.currentTimeMillis()
) {
    override fun toString(): String {
        return "DBCacheInfo(id=$id, data=$data, updateTime=$updateTime)"
    }
}
