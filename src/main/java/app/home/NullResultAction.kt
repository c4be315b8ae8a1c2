/*
 * Function that ignores its input and always returns null.
 */
package app.home

object NullResultAction : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        return null
    }

}
