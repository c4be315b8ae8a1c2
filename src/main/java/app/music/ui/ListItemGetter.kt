/*
 * Index lookup that reads items[index], which throws for an out-of-range index on a standard list,
 * and always returns null.
 */
package app.music.ui

import kotlin.jvm.internal.Lambda

class ListItemGetter(private val items: List<*>) : Lambda<Any?>(1), (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
