/*
 * Forwards each tapped share entry, unchanged, to the wrapped click lambda.
 */
package app.share

class ShareInfoForwarder(val onInfoClick: (ShareAppInfo) -> Unit) : Function1<ShareAppInfo, Unit> {
    override fun invoke(info: ShareAppInfo) {
        onInfoClick.invoke(info)
    }
}
