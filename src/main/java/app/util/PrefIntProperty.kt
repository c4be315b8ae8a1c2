/*
 * Property delegate that reads an int preference once when it is built and then serves reads from
 * memory. Each write updates memory, saves the value through prefs with apply and then calls
 * onChange with the new value.
 */
package app.util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PrefIntProperty(
    prefStore: PrefStore,
    private val key: String,
    defaultValue: Int,
    private val onChange: (value: Int) -> Unit
) : ReadWriteProperty<PrefStore, Int> {

    private var value = prefStore.prefs.getInt(key, defaultValue)

    override fun getValue(thisRef: PrefStore, property: KProperty<*>): Int {
        return value
    }

    override fun setValue(thisRef: PrefStore, property: KProperty<*>, value: Int) {
        this.value = value
        thisRef.prefs.putInt(key, value).apply()
        onChange.invoke(value)
    }
}
