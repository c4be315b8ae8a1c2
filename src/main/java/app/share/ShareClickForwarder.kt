/*
 * Wraps a click lambda as a Function1 object that hands each tapped entry straight through.
 */
package app.share

class ShareClickForwarder(val onClick: (ShareAppInfo) -> Unit) : Function1<ShareAppInfo, Unit> {
    override fun invoke(info: ShareAppInfo) {
        onClick.invoke(info)
    }
}
