/*
 * Post-processes HLS downloads after the rest of the chain has run. For an M3U8 task it decrypts
 * the segment attachments with AES keys from the task's ext info, concatenates the video segments
 * into the final file and removes the segment files. Other tasks pass through with the file the
 * chain returned. The task state is set to 'merge' before this work, and contentLength is set to
 * the merged size afterwards.
 */
package app.download.request

import android.text.TextUtils
import app.download.source.FileResolver
import app.log.Logger2
import com.raldanor.dd.exception.DownloadFileException
import media.hls.isM3u8
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class M3u8DecryptProcessor : FileResolver {
    @Throws(DownloadFileException::class)
    override fun resolveFile(chain: ProcessChain): File {
        // Runs the remaining processors first, so this works on the files they leave on disk.
        val finalFile = chain.proceed()
        val task = chain.taskInfo
        if (isM3u8(task.fileName, task.mimeType)) {
            // Any file already at the final path is removed, since the merge below rebuilds it
            // from segments.
            if (finalFile.exists()) {
                finalFile.delete()
            }
            task.state = "merge"
            // Type 2 attachments go to videoList and type 3 to audioList. Their filename must be
            // non-null, ones resolving outside filePath are dropped, and attachment order becomes
            // the merge order.
            val videoList = task.downloadUrl.attachmentUrls?.filter {
                it.type == 2 && isInsideDir(task.filePath, it.filename!!)
            }?.map {
                task.filePath + File.separator + it.filename!!
            } as? ArrayList<String>

            val audioList = task.downloadUrl.attachmentUrls?.filter {
                it.type == 3 && isInsideDir(task.filePath, it.filename!!)
            }?.map {
                task.filePath + File.separator + it.filename!!
            } as? ArrayList<String> ?: arrayListOf()
            val videoKey = task.getExtInfoMap()?.get("download_ext_video_key")
            val videoIv = task.getExtInfoMap()?.get("download_ext_video_key_iv")

            val audioKey = task.getExtInfoMap()?.get("download_ext_audio_key")
            val audioIv = task.getExtInfoMap()?.get("download_ext_audio_key_iv")

            decryptFiles(videoKey, videoIv, videoList)
            decryptFiles(audioKey, audioIv, audioList)

            // With no video segments, the already deleted final path is returned, and audio files
            // stay on disk.
            if (videoList.isNullOrEmpty()) return finalFile

            // The decrypted video segments, in playlist order, make up the final file; they are
            // deleted only once they are merged.
            FileOutputStream(finalFile).use { out ->
                videoList.forEach { FileInputStream(it).use { input -> input.copyTo(out) } }
            }
            videoList.forEach {
                File(it).delete()
            }
            // Audio segments are decrypted above but not written into the merged file; they are
            // removed here as well.
            audioList.forEach {
                File(it).delete()
            }
            // contentLength becomes the merged file's size.
            if (finalFile.exists()) {
                task.contentLength = finalFile.length()
            }
        }
        return finalFile
    }

    private fun isInsideDir(dir: String?, name: String): Boolean {
        val base = File(dir, "").canonicalFile.path
        val target = File(dir, name).canonicalFile.path
        val prefix = if (base.endsWith(File.separator)) base else base + File.separator
        return target == base || target.startsWith(prefix)
    }

    companion object {
        /**
         * Decrypts each file in place with AES/CBC/PKCS5Padding. The key string holds one char per
         * key byte (M3u8Parser reads it as ISO-8859-1) and the IV is the UTF-8 bytes of its string,
         * so the key must be 16, 24 or 32 bytes and the IV 16 bytes. A null or empty key leaves
         * every file untouched.
         */
        fun decryptFiles(key: String?, ivValue: String?, blockList: ArrayList<String>?) {
            if (key.isNullOrEmpty()) return
            val startTime = System.currentTimeMillis()
            blockList?.forEach { block ->
                val fis = FileInputStream(File(block))
                val buffer = ByteArray(4096)
                val outputStream = ByteArrayOutputStream()
                var fileOutputStream: FileOutputStream? = null
                try {
                    var n: Int
                    while ((fis.read(buffer, 0, 4096).also { n = it }) != -1) {
                        outputStream.write(buffer, 0, n)
                    }
                    val byteData = outputStream.toByteArray()

                    val keySpec = SecretKeySpec(key.toByteArray(Charsets.ISO_8859_1), "AES")
                    val iv =
                        if (TextUtils.isEmpty(ivValue)) "0000000000000000".toByteArray() else ivValue!!.toByteArray()
                    val ivps = IvParameterSpec(iv)
                    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                    cipher.init(Cipher.DECRYPT_MODE, keySpec, ivps)
                    // doFinal returns the decrypted bytes and runs before the segment is deleted.
                    // A wrong key, IV or padding therefore throws here, leaving that segment
                    // encrypted on disk and skipping the remaining segments. The finally block
                    // still closes the streams.
                    val encryptedData = cipher.doFinal(byteData)
                    val file = File(block)
                    // The segment is overwritten with its decrypted bytes, so it must not be
                    // decrypted a second time.
                    file.delete()
                    file.createNewFile()
                    fileOutputStream = FileOutputStream(file)
                    fileOutputStream.write(encryptedData)
                } finally {
                    try {
                        outputStream.close()
                    } catch (e: IOException) {
                    }
                    try {
                        fis.close()
                    } catch (e: IOException) {
                    }
                    try {
                        fileOutputStream?.close()
                    } catch (e: IOException) {
                    }
                }
            }
            Logger2.log(
                "M3U8",
                "m3u8 aesDecry useTime = ${(System.currentTimeMillis() - startTime)}"
            ) // 解密
        }
    }
}
