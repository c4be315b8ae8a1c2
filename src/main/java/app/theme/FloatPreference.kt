/*
 * Backs a Float property of ThemeSettings with the given key in the style_preference MMKV store,
 * and writes each new value through to that store.
 */
package app.theme

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class FloatPreference(private val key: String, ) : ReadWriteProperty<ThemeSettings, Float> {
    private val typeName = "style_preference"
    /**
     * Read only once, when the delegate is built. Later gets return this copy, or 0 if the key was
     * never stored.
     */
    private var cachedValue: Float = MMKV.mmkvWithID(typeName).getFloat(key, 0f)

    override fun getValue(thisRef: ThemeSettings, property: KProperty<*>): Float {
        return cachedValue
    }

    override fun setValue(thisRef: ThemeSettings, property: KProperty<*>, value: Float) {
        cachedValue = value
        MMKV.mmkvWithID(typeName).apply { putFloat(key, value) }.apply()
    }
}
