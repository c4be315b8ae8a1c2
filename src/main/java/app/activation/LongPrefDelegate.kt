/*
 * Caches a long under key, loaded once at construction with default as the fallback; each set
 * updates the cache and applies the value to the owner's store.
 */
package app.activation

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class LongPrefDelegate(store: KvStoreProvider, private val key: String, default: Long) :
    ReadWriteProperty<KvStoreProvider, Long> {
    private var value = store.getKvStore().getLong(key, default)

    override fun getValue(thisRef: KvStoreProvider, property: KProperty<*>): Long = value
    override fun setValue(thisRef: KvStoreProvider, property: KProperty<*>, value: Long) {
        this.value = value
        thisRef.getKvStore().putLong(key, value).apply()
    }
}
