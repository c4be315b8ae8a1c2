/*
 * Yields null for any share entry, giving all image grid cells the same null content type.
 */
package app.share

object NullKeyFactory : Function1<ShareAppInfo, Any?> {
    override fun invoke(info: ShareAppInfo): Any? {
        return null
    }
}
