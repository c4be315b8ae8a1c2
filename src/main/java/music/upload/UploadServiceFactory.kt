/*
 * Lazy initializer building the manager's UploadApi through ApiClients.
 */
package music.upload

import app.network2.ApiClients

object UploadServiceFactory : () -> UploadApi {
    override fun invoke(): UploadApi {
        return ApiClients.createService(UploadApi::class.java)
    }
}
