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
