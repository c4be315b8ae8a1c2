/*
 * A property delegate for a Float property of a PrefStore. It reads the MMKV value once when built
 * and returns that cached value on each get. Each set goes to both the cache and MMKV.
 */
package app.util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class FloatPref(
    thisRef: PrefStore,
    private val key: String, // key 作为构造函数 val
    defaultValue: Float
) : ReadWriteProperty<PrefStore, Float> {

    // 缓存总是持有当前值
    private var cachedValue: Float = thisRef.prefs.getFloat(key, defaultValue)

    override fun getValue(
        thisRef: PrefStore,
        property: KProperty<*>
    ): Float {
        // 因为缓存总是最新的，直接返回即可
        return cachedValue
    }

    override fun setValue(
        thisRef: PrefStore,
        property: KProperty<*>,
        value: Float
    ) {
        cachedValue = value // 更新缓存
        thisRef.prefs.putFloat(key, value).apply() // 写入 MMKV
    }
}
