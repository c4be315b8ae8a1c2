package app.ui.widget

class SelectDefaultOptionAction(
    private val callback: (DragEvent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Only DragBegin is sent, and no matching end event comes from here.
        callback(DragEvent.DragBegin.INSTANCE)
    }
}
