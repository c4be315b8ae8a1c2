/*
 * Supplies a newly constructed AdVideoView every time it is invoked.
 */
package app.ads

internal object DefaultViewFactory : Function0<AdVideoView> {
    override fun invoke(): AdVideoView = AdVideoView()
}
