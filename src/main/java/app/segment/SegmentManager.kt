package app.segment

import app.cache.RoomMusicDbHelper
import app.cache.segment.SegmentCacheReader
import app.cache.segment.SegmentCacheTask
import app.compose.logInfoIfEnabled
import app.config.DalleZoConfig
import app.config5.AppInfo
import app.context.AppContext
import app.database.entity.CacheUrl
import app.intent2.downloadToFile
import app.dallezo.DalleZoManager
import app.lyrics.LyricTags
import okhttp3.OkHttpClient
import app.network2.ApiClients
import app.util.EvictingLruMap
import com.google.gson.Gson
import com.raldanor.musicplayer.music.segment.entity.SegmentCacheInfo
import music.upload.UploadApi
import musicplayer.api.LrFileUrlApi
import segment.model.SegmentIndexInfo
import segment.model.SegmentItem
import java.io.File
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Keeps per-song state in memory, keyed by md5: parsed index info in coverCache and cache readers
 * in segmentCache. Both are filled on demand by the suspend loaders below, which read files under
 * cacheDir/segment/<md5>/ and call the server when those files are missing.
 */
object SegmentManager {
    /**
     * Read once, on first access, from the reportPercent value of a new DalleZoConfig.
     */
    val maxCacheCount by lazy { DalleZoConfig().reportPercent }

    /**
     * Declared with '=' rather than 'by', so callers go through '.value'. It holds at most 5
     * parsed indexes, and its eviction callback does nothing.
     */
    val coverCache = lazy { EvictingLruMap<String, SegmentIndexInfo>(5) { _, _ -> } }
    /**
     * Holds at most 3 readers. Adding a fourth md5 evicts the least recently used reader and hands
     * it to ReleaseSegmentAction.
     */
    private val segmentCache by lazy {
        EvictingLruMap<String, SegmentCacheReader>(
            3,
            ReleaseSegmentAction
        )
    }

    var httpClient: OkHttpClient? = null

    /**
     * Starts loading the segment of the song md5 that holds position; false when that song has no
     * segment cache.
     */
    suspend fun startRequestSegment(md5: String, position: Long): Boolean = coroutineScope {
        // Inside coroutineScope, 'this' is the new scope, and the arguments go position first. So
        // this calls another startRequestSegment, not the enclosing function.
        this.startRequestSegment(position, md5)
    }

    /**
     * The first call builds the map through the lazy delegate.
     */
    fun segmentCache(): EvictingLruMap<String, SegmentCacheReader> {
        return segmentCache
    }

    internal fun logPlay(msg: String) {
        msg.logInfoIfEnabled("lt_play")
    }

    /**
     * 获取 md5 对应的音频缓存信息
     */
    suspend fun getCacheInfo(md5: String): SegmentCacheReader? {
        // Fast path: a reader already in the LRU map is returned without any disk or network work.
        var task = segmentCache().get(md5)
        if (task != null) {
            logPlay("[play] ${md5}, cache info : ${task.getCacheInfo()}")
            return task
        }
        // A null index means no reader is built or cached, and null is returned.
        val indexInfo = getIndexInfo(md5)
        if (indexInfo != null) {
            // Loads the saved state from cache<version> as JSON. A missing file or bad JSON throws
            // inside runCatching and ends up as null.
            var cacheInfo = kotlin.runCatching {
                val segmentDir = File(AppContext.getAppContext().cacheDir, "segment")
                if (!segmentDir.exists()) {
                    segmentDir.mkdirs()
                }
                val md5Dir = File(segmentDir, md5)
                if (!md5Dir.exists()) {
                    md5Dir.mkdirs()
                }
                val cacheInfoFile = File(md5Dir, "cache${indexInfo.version}")
                Gson().fromJson(cacheInfoFile.readText(), SegmentCacheInfo::class.java)
            }.getOrNull()
            // With no saved state, starts fresh against an empty audio<version> file sized by the
            // index's totalLength. For version "3", the files are cache3 and audio3 in the md5
            // folder.
            if (cacheInfo == null) {
                val segmentDir = File(AppContext.getAppContext().cacheDir, "segment")
                if (!segmentDir.exists()) {
                    segmentDir.mkdirs()
                }
                val md5Dir = File(segmentDir, md5)
                if (!md5Dir.exists()) {
                    md5Dir.mkdirs()
                }
                val file = File(md5Dir, "audio${indexInfo.version}")
                if (!file.exists()) {
                    file.createNewFile()
                }
                cacheInfo = SegmentCacheInfo(
                    md5,
                    file.absolutePath,
                    indexInfo.totalLength,
                    indexInfo.version.orEmpty()
                )
            }
            // Caching the reader lets later calls for the same md5 take the fast path above.
            task = SegmentCacheTask(indexInfo, cacheInfo)
            segmentCache().put(md5, task)
        }
        // task is null here only when the index could not be loaded.
        logPlay("[play] ${md5}, cache info : ${task?.getCacheInfo()}")
        return task
    }

    internal suspend fun checkSegmentFileHasUpload(
        md5: String,
        version: String,
        fileType: String
    ): Boolean {
        // Because runCatching is inline, this 'return' exits the function directly with the
        // server's answer. getOrDefault(false) only takes effect when something throws.
        return kotlin.runCatching<Boolean> {
            val service = ApiClients.createService(UploadApi::class.java)
            val apiResponse = service.checkFile(AppInfo.getDeviceId(), md5, fileType, version)
            return apiResponse.data?.list?.contains(fileType) == true
        }.getOrDefault(false)
    }

    private suspend fun getIndexFileVersion(md5: String): String {
        // The server's version is used only when data is present and res is true. A thrown call,
        // res false, null data or a null ver all fall through the elvis to the split config's
        // version.
        val fileVersion = try {
            val service = ApiClients.createService(UploadApi::class.java)
            val apiResponse = service.isFileDone(AppInfo.getDeviceId(), md5)
            val data = apiResponse.data
            if (data != null && data.res == true) {
                data.ver
            } else {
                null
            }
        } catch (e: Throwable) {
            null
        } ?: DalleZoManager.getSplitConfig().ver.toString()
        return fileVersion
    }

    private suspend fun getIndexInfo(md5: String): SegmentIndexInfo? {
        var indexInfo = coverCache.value.get(md5)
        if (indexInfo != null) {
            logPlay("[play] ${md5}, cover: ${indexInfo.coverUrl}")
            return indexInfo
        }

        // If the index is not yet uploaded, this waits via waitWithTimeout, ignores its result and
        // carries on either way.
        val version = getIndexFileVersion(md5)
        var uploadSuccess = checkSegmentFileHasUpload(md5, version, "index")
        if (uploadSuccess.not()) {
            logPlay("[play] ${md5}, wait upload index")
            waitWithTimeout(md5, 0)
        }

        // Without a URL nothing can be downloaded, so the song is treated as having no index.
        val indexUrl = getIndexUrl(md5, version)
        if (indexUrl.isNullOrEmpty()) {
            logPlay("[play] ${md5}, index null")
            return null
        }

        val segmentDir = File(AppContext.getAppContext().cacheDir, "segment")
        if (!segmentDir.exists()) {
            segmentDir.mkdirs()
        }
        val md5Dir = File(segmentDir, md5)
        if (!md5Dir.exists()) {
            md5Dir.mkdirs()
        }
        // The file is named per version, so a new version downloads anew. An existing file is
        // reused without downloading. If the download leaves no file, parsing is skipped and the
        // result stays null.
        val indexFile = File(md5Dir, "index${version}")
        val indexDownloaded = indexFile.exists()
        if (indexDownloaded.not()) {
            downloadToFile(indexUrl, indexFile, null)
        }
        if (indexFile.exists()) {
            val indexContent = kotlin.runCatching {
                indexFile.readText()
            }.getOrNull()

            // This labelled block returns null when appid, total length or count is missing, or
            // when the parsed track count disagrees with count.
            indexInfo = run loop@{
                if (indexContent.isNullOrEmpty()) {
                    return@loop null
                }
                val appid = LyricTags.md5Pattern.value.find(indexContent, 0)
                    ?.groupValues?.getOrNull(1)?.trim()
                if (appid.isNullOrEmpty()) {
                    return@loop null
                }
                val totalLength = LyricTags.lengthPattern.value.find(indexContent, 0)
                    ?.groupValues?.getOrNull(1)?.trim()?.toLongOrNull()
                    ?: return@loop null
                val count = LyricTags.countPattern.value.find(indexContent, 0)
                    ?.groupValues?.getOrNull(1)?.trim()?.toIntOrNull()
                    ?: return@loop null
                val songList = ArrayList<SegmentItem>()

                // Template url: the index url's directory, "{INDEX}" and the index url's query
                val segmentHost = run {
                    val pathIndex = indexUrl.lastIndexOf('/')
                    val paramIndex = indexUrl.indexOf('?', pathIndex)

                    val baseUrl = if (pathIndex != -1) {
                        val path = indexUrl.substring(0, pathIndex + 1)
                        val params = if (paramIndex != -1) {
                            indexUrl.substring(paramIndex)
                        } else {
                            ""
                        }
                        path + "{INDEX}" + params
                    } else {
                        indexUrl
                    }
                    baseUrl
                }

                // Items are laid end to end: the first starts at byte 0, and each later one at the
                // previous item's lastByte + 1. Tracks with a non-numeric length or a blank name
                // are skipped, which then trips the count check.
                LyricTags.trackPattern.value.findAll(indexContent, 0)
                    .forEach { result ->
                        val byteLength = result.groupValues.getOrNull(1)?.toLongOrNull()
                        val fileName = result.groupValues.last().trim()
                        if (byteLength != null && fileName.isNotEmpty()) {
                            val firstByte = if (songList.isEmpty()) {
                                0L
                            } else {
                                songList.last().lastByte + 1
                            }
                            val itemUrl = segmentHost.replace("{INDEX}", fileName)
                            val segmentItem =
                                SegmentItem(firstByte, byteLength, itemUrl, fileName)
                            songList.add(segmentItem)
                        }
                    }
                if (songList.size != count) {
                    return@loop null
                }
                // Title, artist, duration and cover are optional and default to "" or 0.
                val title = LyricTags.titlePattern.value.find(indexContent, 0)
                    ?.groupValues?.getOrNull(1)?.trim() ?: ""
                val artist = LyricTags.artistPattern.value.find(indexContent, 0)
                    ?.groupValues?.getOrNull(1)?.trim() ?: ""
                val duration = LyricTags.durationPattern.value.find(indexContent, 0)
                    ?.groupValues?.getOrNull(1)?.trim()?.toLongOrNull() ?: 0L
                var coverUrl = LyricTags.coverPattern.value.find(indexContent, 0)
                    ?.groupValues?.getOrNull(1)?.trim() ?: ""
                // A cover name is resolved against the same template as the segments.
                if (coverUrl.isNotEmpty()) {
                    coverUrl = segmentHost.replace("{INDEX}", coverUrl)
                }
                SegmentIndexInfo(
                    appid, totalLength, duration, title, artist,
                    version, coverUrl, songList
                )
            }

            // After a bad parse, an empty URL is stored under getIndexUrl's key, expiring in 10 *
            // 60 * 60 * 1000 = 36,000,000 ms (10 hours). getIndexUrl treats an empty cached URL as
            // a miss, and deleting the file forces the next call to download again.
            if (indexInfo == null) {
                val cachedKey = buildString {
                    append("segment_index_url")
                    append(md5)
                    append(version)
                }
                val invalid = System.currentTimeMillis() + 10 * 60 * 60 * 1000
                val urlTable = CacheUrl(cachedKey, invalid, "", "")
                RoomMusicDbHelper.saveIfNeeded(urlTable)
                indexFile.delete()
            }
        }
        // Only a successfully parsed index is cached, so failures are retried on later calls.
        if (indexInfo != null) {
            coverCache.value.put(md5, indexInfo)
        }
        logPlay("[play] ${md5}, cover: ${indexInfo?.coverUrl}")
        return indexInfo
    }

    private suspend fun getIndexUrl(md5: String, version: String): String? {

        // For md5 "ab" and version "3", the key is "segment_index_urlab3".
        val cachedKey = buildString {
            append("segment_index_url")
            append(md5)
            append(version)
        }

        var indexUrl: String?

        // 从数据库缓存里面读取 url
        val cacheInfo: CacheUrl? = RoomMusicDbHelper.dao.findAudioInfo(cachedKey)
        val cachedUrl = when {
            cacheInfo == null -> null
            // An invalidTime of 0 or less never expires. A positive one expires once the clock
            // passes it.
            cacheInfo.invalidTime > 0 && System.currentTimeMillis() > cacheInfo.invalidTime -> null
            else -> cacheInfo.url
        }

        if (!cachedUrl.isNullOrEmpty()) {
            indexUrl = cachedUrl
        } else {
            // Any failure of the request gives null. A non-empty URL is saved for 10 hours, so
            // repeat lookups skip the server.
            indexUrl = try {
                val service = ApiClients.createService(LrFileUrlApi::class.java)
                val apiResponse = service.getIndexFileUrl(AppInfo.getDeviceId(), md5, version)
                apiResponse.data?.url
            } catch (e: Throwable) {
                null
            }
            if (indexUrl?.isNotEmpty() == true) {
                val invalid = System.currentTimeMillis() + 10 * 60 * 60 * 1000
                val urlTable = CacheUrl(cachedKey, invalid, "", indexUrl)
                RoomMusicDbHelper.saveIfNeeded(urlTable)
            }
        }
        return indexUrl
    }

    suspend fun waitWithTimeout(
        md5: String,
        rate: Long,
        retry: Int = 0,
        timeout: Long = 60_000
    ): Any? {
        // The block is empty, so it finishes at once and returns Unit. null would come only if
        // timeout ms (default 60,000) passed first.
        return withTimeoutOrNull(timeout) {
        }
    }
}
