/*
 * Exposes callBack as a Function0 and forwards each invoke to it.
 */
package app.room

class CallbackForwarder(val callBack: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        callBack()
    }
}
