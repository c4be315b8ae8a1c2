/*
 * Property delegate for a string preference. It reads the stored value once when built, answers
 * reads from memory and, on each write, updates memory and saves through apply.
 */
package app.util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PrefStringProperty(
    prefStore: PrefStore,
    private val key: String,
    defaultValue: String,
) : ReadWriteProperty<PrefStore, String> {

    /**
     * A null result also falls back to the default, so the cached value is never null.
     */
    private var value = prefStore.prefs.getString(key, defaultValue) ?: defaultValue

    override fun getValue(thisRef: PrefStore, property: KProperty<*>): String {
        return value
    }

    override fun setValue(thisRef: PrefStore, property: KProperty<*>, value: String) {
        this.value = value
        thisRef.prefs.putString(key, value).apply()
    }
}
