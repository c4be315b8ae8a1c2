/*
 * Splits a local song file into byte ranges for chunked upload, recording each numbered chunk as
 * offsets into one source file rather than writing chunk files. split() may first transcode a
 * large non-mp3/m4a file to mp3 in the per-md5 work directory. It then computes the ranges, saves
 * a cover image, writes a text index, and places the index entry at position 0 and the cover entry
 * at position 1 of chunks. chunks and chunkNames are the results read once splitState is 2, and
 * the counters gathered along the way feed the analytics event sent at the end.
 */
package music.upload

import app.ads.MiscUtils
import app.meltenia.AudioDetacher
import app.compose.logInfoIfEnabled
import app.compose.logWarning
import app.config.DalleZoConfig
import app.context.AppContext
import app.dallezo.CoverImageSaver
import app.dallezo.DalleZoManager
import app.log.FileUtils
import app.util.AnalyticsEvents
import com.raldanor.musicplayer.entity.MusicPlayInfo
import java.io.File
import java.io.IOException

class AudioFileSplitter(
    private val playInfo: MusicPlayInfo,
    private val tagProvider: () -> String,
) {

    val version = DalleZoManager.instance.splitConfig.ver
    /**
     * splitSize is taken as kilobytes; this is the length of every numbered chunk except the last.
     */
    private val chunkSize = DalleZoManager.instance.splitConfig.splitSize * 1024       // 单个文件分块大小
    /**
     * A remainder shorter than this many bytes is merged into the last full chunk instead of
     * forming its own chunk.
     */
    private val tailThreshold = 25 * 1024 // 文件尾部剩余大小小于 25K 就不单独生产文件

    private var chunkCount = 0

    /**
     * Per-song directory under tempRootDir, keyed by md5; convert.mp3, index and cover.png are
     * placed here.
     */
    private val workDir = "$tempRootDir/${playInfo.md5}"

    private var suffix = ""
    private var localFileSize: Int = 0

    private var sourcePath: String = ""
    val chunks = ArrayList<AudioChunkBean>()
    val chunkNames = mutableSetOf<String>()

    // 0: idle
    // 1: splitting
    // 2: split done
    // 4: split error
    var splitState: Int = 0

    var coverPath: String = ""
    private var coverAttached: Int = 0
    var hasCoverChunk: Int = 0

    private var convertCostMs = 0L

    suspend fun split() {
        try {
            // A finished split is kept as is, while a run that ended in state 4 starts over
            // because the lists are cleared below.
            if (splitState == 2) return

            // 开始分块
            splitState = 1

            // 清空上下文
            chunks.clear()
            chunkNames.clear()

            // 转换本地不支持的格式
            convertToMp3IfLarge()

            // 分块大小
            val totalSize = playInfo.localFileSize
            // Conversion must run before this point: it may repoint playInfo.path, and both
            // totalSize and path are read from it afterwards.
            val unitSize = chunkSize
            val mod = totalSize % unitSize


            // Example with unitSize 102400 (tail threshold 25600): for 250000 bytes, mod is 45200,
            // so there are 3 chunks of 102400, 102400 and 45200; for 210000 bytes, mod is 5200, so
            // the tail is merged and there are 2 chunks of 102400 and 107600.
            val lastSize = if (mod < tailThreshold) mod + unitSize else mod
            // When the whole file is shorter than the tail threshold, totalSize / unitSize is 0,
            // so no numbered chunks are produced.
            var partCount = chunkSize.takeIf { mod < tailThreshold }?.let { totalSize / it } ?: (totalSize / unitSize + 1)

            chunkCount = partCount

            var start = 0L
            var end = 0L
            var partIndex = 1

            val path = playInfo.path
            // partCount is decremented before the body runs, so partCount == 0 marks the last
            // pass, which gets lastSize; end is exclusive and becomes the next start.
            while (partCount-- > 0) {
                // 1、计算新文件的大小
                // 2、计算新文件开始点和结束点的位置，左闭右开
                end += if (partCount == 0) lastSize else unitSize

                // 记录分块文件索引
                chunks.add(
                    AudioChunkBean(
                        name = "$partIndex",
                        size = if (partCount == 0) lastSize.toLong() else unitSize.toLong(),
                        startPosition = start,
                        endPosition = end,
                        filePath = path ?: "",
                        ver = "$version"
                    )
                )
                chunkNames.add("$partIndex")

                // 记录下一个文件起始点的位置索引
                start = end
                partIndex++
            }

            // 保存封面
            coverPath = tagProvider.invoke().let { tagName ->
                CoverImageSaver.saveCover(
                    tagName,
                    sourcePath,
                    "$workDir/cover.png", 300, 300
                )
            } ?: ""

            // 写入索引文件，并记录
            writeIndexFile()
            // The index entry is added only after writeIndexFile, so the index lists just the
            // numbered chunks; inserting at 0 shifts them to start at position 1, or 2 when a
            // cover is inserted.
            chunkNames.add("index")
            chunks.add(
                0,
                AudioChunkBean(
                    name = "index",
                    size = 0L,
                    filePath = "$workDir/index",
                    startPosition = -1L,
                    endPosition = -1L,
                    ver = "$version"
                )
            )

            if (coverPath.isNotEmpty()) {
                hasCoverChunk = 1
                chunkNames.add("cover.png")
                chunks.add(
                    1,
                    AudioChunkBean(
                        name = "cover.png",
                        size = 0L,
                        filePath = coverPath,
                        startPosition = -1L,
                        endPosition = -1L,
                        ver = "$version"
                    )
                )
            }

            // 标记分块完成
            splitState = 2
            tagProvider.invoke().let { tagName ->
                logInfoIfEnabled("split: chunkCount: $chunkCount", tagName)
            }
            reportCreateIndex() // 分片完成后上报统计分片结果
        } catch (e: IOException) {
            // Only IOException is handled; any other exception propagates and leaves splitState at
            // 1.
            splitState = 4
            tagProvider.invoke().let { tagName ->
                logWarning("split-> err: ${e.message}", tagName)
            }
        }
    }

    /**
     * 对于大文件，转换编码格式为 mp3（mp3、m4a 不转换）
     */
    private fun convertToMp3IfLarge() {
        val filepath = playInfo.path
        // sourcePath keeps the original file for cover extraction even after playInfo.path is
        // replaced by the converted file.
        sourcePath = filepath
        suffix = FileUtils.getSuffix(filepath)
        // Files not above the limit are never converted, and convertCostMs keeps its previous
        // value.
        if (playInfo.localFileSize <= maxSingleFileBytes) {
            return
        }

        val startTime = System.currentTimeMillis()
        var convertedPath = ""
        if (suffix != "mp3" && suffix != "m4a") {
            val dir = File(workDir)
            if (!dir.exists()) dir.mkdirs()
            // 转为 mp3
            val tmpFilepath = File(workDir, "convert.mp3")
            // A convert.mp3 left by an earlier run is reused without running the detacher again.
            if (!tmpFilepath.exists()) {
                val detacher = AudioDetacher(filepath, tmpFilepath.absolutePath, MiscUtils())
                val cutResult = detacher.detachAudio(AppContext.appContext, true)
                val tagName = tagProvider.invoke()
                val code = cutResult.status
                val msg = cutResult.msg
                logInfoIfEnabled("convertMp3-> result: $cutResult \ncode: $code msg: $msg", tagName)
                // Only status 1 with an existing output file counts; otherwise the original path
                // and suffix are kept.
                if (code == 1 && tmpFilepath.exists()) convertedPath = tmpFilepath.absolutePath
            } else {
                convertedPath = tmpFilepath.absolutePath
            }
        }
        if (convertedPath.isNotEmpty()) {
            playInfo.path = convertedPath
            suffix = "mp3"
        }
        convertCostMs = System.currentTimeMillis() - startTime
    }


    /**
     * [ti:海阔天空]
     * [ar:Beyond]
     * [du:326000]
     * [le:5472455]
     * [md5:adfasdfasdfasdf]
     * [count:9]
     * [cover:cover.png]
     * [105509]1
     * [105510]2
     * [104251]3
     * [105503]4
     * [106124]5
     * [106768]6
     * [105684]7
     * [105655]8
     * [104324]9
     *
     */
    private fun writeIndexFile() {
        val partSize = playInfo.localFileSize
        val builder = StringBuilder(
            """
            [ti:${playInfo.title}]
            [ar:${playInfo.artist}]
            [du:${playInfo.duration}]
            [le:$partSize]
            [md5:${playInfo.md5}]
            [count:$chunkCount]
        """.trimIndent()
        )
        localFileSize = partSize

        // 添加专辑封面
        coverAttached = 0
        if (coverPath.isNotEmpty()) {
            coverAttached = 1
            val tagName = tagProvider.invoke()
            logInfoIfEnabled("${playInfo.md5} has cover.", tagName)
            builder.append("\n[cover:cover.png]")
        }

        // 添加分块索引
        for (chunk in chunks) {
            val index = chunk.name
            // The written size is end minus start, which matches the size field; for example, the
            // merged tail above is written as [107600]2.
            val size = chunk.endPosition - chunk.startPosition
            builder.append("\n[$size]$index")
        }

        try {
            val dir = File(workDir)
            if (!dir.exists()) dir.mkdirs()
            val indexFile = File(workDir, "index")
            // The index is marked for deletion when the JVM exits; rethrowing lets split() record
            // state 4.
            indexFile.deleteOnExit()
            indexFile.writeText(builder.toString())
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        }
    }

    /**
     * 上报创建索引文件的分块统计
     */
    private fun reportCreateIndex() {
        val percent = DalleZoConfig().reportPercent
        AnalyticsEvents.instance.sendEvent(
            "listen_together",
            percent,
            "act" to "create_index",
            "has_cover" to "$coverAttached",
            "count" to "$chunkCount",
            "length" to "$localFileSize",
            "covert_cost" to "$convertCostMs",
            "file_suffix" to suffix
        )
    }

    companion object {
        /**
         * Only cache/temp is created here; the lTogether and md5 subdirectories are made by the
         * mkdirs calls in convertToMp3IfLarge and writeIndexFile.
         */
        @JvmField internal val tempRootDir: String = run {
            val file = File(AppContext.appContext.cacheDir, "temp")
            if (!file.exists()) {
                file.mkdirs()
            }
            "$file/lTogether"
        }

        /** 需要 转为  mp3 大文件切割的最低限制 */
        private val maxSingleFileBytes: Int = DalleZoConfig().minSizeForConvert.times(1024 * 1024)
    }
}

/** Size on disk of the song file, in bytes. */
private val MusicPlayInfo.localFileSize: Int
    get() = File(path).length().toInt()
