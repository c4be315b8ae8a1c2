/*
 * Lambda that requests a remeasure of attached states and skips detached ones.
 */
package app.layout

val LayoutInvalidator: (ShareCaptureState) -> Unit = {
    if (it.isAttached) {
        it.requestRemeasure()
    }
}
