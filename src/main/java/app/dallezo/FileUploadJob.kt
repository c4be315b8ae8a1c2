/*
 * Uploads one file through RawStreamApi.getStream under fileName and returns true only for a
 * successful response. Any thrown error is printed and gives false.
 */
package app.dallezo

import app.network2.ApiClients
import musicplayer.api.RawStreamApi
import musicplayer.api.ProgressFileBody
import java.io.File

class FileUploadJob(private val file: File, private val fileName: String) {

    suspend fun invoke(): Boolean {
        val req =
            ApiClients.retrofitLazy.value.create(RawStreamApi::class.java)
        val resp = try {
            req.getStream(fileName, ProgressFileBody(file, null))
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        return resp?.isSuccessful == true
    }
}
