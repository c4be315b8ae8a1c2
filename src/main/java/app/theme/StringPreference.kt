/*
 * Backs ThemeSettings' String theme type with the style_preference MMKV store. The copy in memory
 * answers reads, and each set also writes the store.
 */
package app.theme

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class StringPreference(defaultValue: String) : ReadWriteProperty<ThemeSettings, String> {
    private val typeName = "style_preference"
    private val key = "theme_type"

    /**
     * MMKV's getString can return null, so the elvis falls back to the constructor default.
     */
    private var cachedThemeType: String = MMKV.mmkvWithID(typeName).getString(key, defaultValue) ?: defaultValue

    override fun getValue(thisRef: ThemeSettings, property: KProperty<*>): String {
        return cachedThemeType
    }

    override fun setValue(thisRef: ThemeSettings, property: KProperty<*>, value: String) {
        cachedThemeType = value
        MMKV.mmkvWithID(typeName).apply { putString(key, value) }.apply()
    }
}
