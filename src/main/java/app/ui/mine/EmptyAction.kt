/*
 * Both a private lambda and a shared object that do nothing when called.
 */
package app.ui.mine

private val emptyAction: () -> Unit = {}

object EmptyAction : Function0<Unit> {
    override fun invoke() {
    }
}
