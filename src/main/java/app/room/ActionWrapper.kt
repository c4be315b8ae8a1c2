/*
 * Function object whose each invocation simply runs the wrapped no-argument callback.
 */
package app.room

// 包装一个无参回调并在调用时执行它
class ActionWrapper(val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
