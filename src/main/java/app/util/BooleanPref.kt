/*
 * A property delegate that backs a Boolean property of a PrefStore with its MMKV store. It reads
 * the stored value once, when the delegate is built, and then serves every read from memory.
 */
package app.util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BooleanPref(
    thisRef: PrefStore,
    private val key: String, // key 作为构造函数 val
    defaultValue: Boolean
) : ReadWriteProperty<PrefStore, Boolean> {

    // 缓存总是持有当前值
    private var cachedValue: Boolean = thisRef.prefs.getBoolean(key, defaultValue)

    override fun getValue(
        thisRef: PrefStore,
        property: KProperty<*>
    ): Boolean {
        // 因为缓存总是最新的，直接返回即可
        return cachedValue
    }

    override fun setValue(
        thisRef: PrefStore,
        property: KProperty<*>,
        value: Boolean
    ) {
        // Reads never go back to prefs, so a write made to the same key through another delegate
        // or directly is not seen here.
        cachedValue = value // 更新缓存
        thisRef.prefs.putBoolean(key, value).apply() // 写入 MMKV
    }
}
