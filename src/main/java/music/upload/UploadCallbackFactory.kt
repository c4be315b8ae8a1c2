/*
 * Lazy initializer returning a new DefaultUploadCallback for the manager.
 */
package music.upload

object UploadCallbackFactory : () -> UploadListener {
    override fun invoke(): UploadListener {
        return DefaultUploadCallback()
    }
}
