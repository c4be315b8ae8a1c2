package app.widget.musicplay

internal class UpdateWidgetActionScope(
        private val info: MusicPlayWidgetInfo,
        private val renderer: MusicPlayRemoteViewsRender
) : () -> Unit {
    override fun invoke() {
        // uiStyle must be set; a null throws here, and performUpdate logs and swallows it.
        // isDefault is always passed as true.
        info.uiStyle!!.renderFunc.invoke(renderer, true)
    }
}

/** The update step for one widget: renders it in its style's default form. */
internal typealias UpdateWidgetAction = UpdateWidgetActionScope
