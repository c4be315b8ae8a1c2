/*
 * Caches a string under key, loaded once at construction; a missing or null stored value becomes
 * default. Each set updates the cache and writes it to the owner's store.
 */
package app.activation

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class StringPrefDelegate(store: KvStoreProvider, private val key: String, default: String) :
    ReadWriteProperty<KvStoreProvider, String> {
    private var value = store.getKvStore().getString(key, default) ?: default

    override fun getValue(thisRef: KvStoreProvider, property: KProperty<*>): String = value
    override fun setValue(thisRef: KvStoreProvider, property: KProperty<*>, value: String) {
        this.value = value
        thisRef.getKvStore().putString(key, value).apply()
    }
}
