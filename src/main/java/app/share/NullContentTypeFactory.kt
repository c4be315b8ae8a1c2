/*
 * Returns null for any share entry, so every grid cell gets one shared null content type.
 */
package app.share

object NullContentTypeFactory : Function1<ShareAppInfo, Any?> {
    override fun invoke(info: ShareAppInfo): Any? {
        return null
    }
}
