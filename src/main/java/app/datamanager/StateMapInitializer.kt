/*
 * Function object creating a new empty LinkedHashMap keyed by Int each call.
 */
package app.datamanager

object StateMapInitializer : () -> LinkedHashMap<Int, Any> {

    override fun invoke(): LinkedHashMap<Int, Any> {
        return LinkedHashMap<Int, Any>()
    }
}
