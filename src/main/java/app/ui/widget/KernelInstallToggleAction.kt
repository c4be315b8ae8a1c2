package app.ui.widget

/**
 * Close handler that does nothing, for places needing a (Boolean) -> Unit.
 */
object KernelInstallToggleAction : (Boolean) -> Unit
{
    override fun invoke(value: Boolean)
    {
        // The flag is ignored.
    }
}
