/*
 * No-argument callback that passes the captured name to the given callback.
 */
package app.home

class StringArgAction(private val name: String, private val callback: (String) -> Unit) : Function0<Unit> {

    override fun invoke() {
        callback.invoke(name)
    }

}
