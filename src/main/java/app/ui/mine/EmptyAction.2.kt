package app.ui.mine

/**
 * No-op callback, used as the default onClick of WidgetInfoItem.
 */
object EmptyAction : Function0<Unit> {
    override fun invoke() {
    }
}
