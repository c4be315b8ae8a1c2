/*
 * Adapts a Boolean callback into a no-argument call that always passes false.
 */
package app.ui.widget

class BooleanFalseCallback(private val callback: (Boolean)->Unit)
    : Function0<Unit> {
    override fun invoke() {
        callback.invoke(false)
    }
}
