/*
 * Backs an Int property of ThemeSettings with the style_preference MMKV store. It reads once at
 * creation and writes each set value through.
 */
package app.theme

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class IntPreference(defaultValue: Int) : ReadWriteProperty<ThemeSettings, Int> {
    private val typeName = "style_preference"
    /**
     * The key is fixed, so every instance reads and writes this one entry whatever property it
     * backs.
     */
    val key = "custom_theme_color"
    var cachedColor: Int = MMKV.mmkvWithID(typeName).getInt(key, defaultValue)

    override fun getValue(thisRef: ThemeSettings, property: KProperty<*>): Int {
        return cachedColor
    }

    override fun setValue(thisRef: ThemeSettings, property: KProperty<*>, value: Int) {
        cachedColor = value
        MMKV.mmkvWithID(typeName).apply { putInt(key, value) }.apply()
    }
}
