/*
 * Property delegate caching the "has_migrate" flag, which is read once from the store at
 * construction (false if absent) and written back to the owner's store on each set.
 */
package app.activation

import activation.AttributionStore
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BooleanPrefDelegate(store: AttributionStore) : ReadWriteProperty<KvStoreProvider, Boolean> {
    private val key = "has_migrate"
    private var value = store.getKvStore().getBoolean("has_migrate", false)
    override fun getValue(thisRef: KvStoreProvider, property: KProperty<*>): Boolean = value
    override fun setValue(thisRef: KvStoreProvider, property: KProperty<*>, value: Boolean) {
        this.value = value
        thisRef.getKvStore().putBoolean(key, value).apply()
    }
}
