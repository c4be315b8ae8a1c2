/*
 * Adapts a click lambda into a Function1 object that forwards each entry unchanged.
 */
package app.share

class ShareInfoCallback(val onInfoClick: (ShareAppInfo) -> Unit) : Function1<ShareAppInfo, Unit> {
    override fun invoke(info: ShareAppInfo) {
        onInfoClick.invoke(info)
    }
}
