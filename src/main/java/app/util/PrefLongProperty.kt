/*
 * Property delegate for a long preference. The stored value is read once when the delegate is
 * built, reads come from memory, and each write updates both memory and the preference through
 * apply.
 */
package app.util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PrefLongProperty(
    prefStore: PrefStore,
    private val key: String,
    defaultValue: Long,
) : ReadWriteProperty<PrefStore, Long> {

    private var value = prefStore.prefs.getLong(key, defaultValue)

    override fun getValue(thisRef: PrefStore, property: KProperty<*>): Long {
        return value
    }

    override fun setValue(thisRef: PrefStore, property: KProperty<*>, value: Long) {
        this.value = value
        thisRef.prefs.putLong(key, value).apply()
    }
}
