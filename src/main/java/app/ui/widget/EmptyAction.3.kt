package app.ui.widget

/**
 * A no-op used to swallow clicks on the dialog scrim.
 */
internal data object EmptyAction: ()->Unit{
    override fun invoke() {
    }
}
