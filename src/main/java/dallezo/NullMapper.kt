/*
 * Mapper that ignores its argument and always returns null.
 */
package dallezo

public object NullMapper : (Any?) -> Any? {
        override fun invoke(item: Any?): Any? =
            null
    }
