/*
 * Shared do-nothing Boolean callback, the default overflow listener for FlowRow.
 */
package app.ui.widget

object BooleanNoOp : (Boolean) -> Unit {
    override fun invoke(hasOverflow: Boolean) {
    }
}
