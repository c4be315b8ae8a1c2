/*
 * Wraps a no-argument block so that each invoke runs it.
 */
package app.home

/**
 * 动作调用器
 */
class ActionInvoker(
    private val block: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        block()
    }
}
