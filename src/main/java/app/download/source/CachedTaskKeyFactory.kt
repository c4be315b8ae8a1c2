/*
 * Turns a DownloadUrl into a task key by hashing its uuid, or its url when uuid is null, and keeps
 * each hash per raw key.
 */
package app.download.source

import app.util5.HashUtils

class CachedTaskKeyFactory : KeyProvider {

    // 使用原始 key（url/uuid）-> md5 key 的缓存，避免重复计算
    private val cache = HashMap<String, String>()

    override fun buildKey(req: DownloadUrl): String {
        val key = req.uuid ?: req.url
        return cache[key] ?: HashUtils.md5(key.toByteArray()).apply {
            cache[key] = this
        }
    }
}
