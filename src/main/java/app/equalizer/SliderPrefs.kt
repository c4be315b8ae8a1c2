/*
 * Stores two float lists in MMKV as '#'-joined strings, one under booster_values and one under
 * knob_values. It reads each back into a fixed-size list whose defaults fill any gaps.
 */
package app.equalizer

import com.tencent.mmkv.MMKV
import app.compose.logWarning
import app.music.MusicPreferences

object SliderPrefs {

    val store: MMKV = MusicPreferences.mmkv()

    /**
     * Any type other than "booster_values" is written under knob_values. For example, [0.0, 1.5]
     * is saved as "0.0#1.5".
     */
    fun saveValues(vibrationType: String, values: ArrayList<Float>) {
        val sb = StringBuilder()
        try {
            values.forEachIndexed { index, value ->
                if (index != values.size - 1) {
                    sb.append(value.toString()).append("#")
                } else {
                    sb.append(value.toString())
                }
            }
            if (vibrationType == "booster_values") {
                store.putString("booster_values", sb.toString())
            } else {
                store.putString("knob_values", sb.toString())
            }
        } catch (th: Throwable) {
            // saving is best-effort, failures are ignored
        }
    }

    /**
     * Tokens overwrite the defaults by position, and extra tokens are dropped. For example, a
     * stored booster value "1.0" loads as [1.0, 0.0], while any non-numeric token makes the catch
     * return the full default list.
     */
    fun loadValues(vibrationType: String): List<Float> {
        return try {
            val isBooster = vibrationType == "booster_values"
            val fallback = if (isBooster) "0.0#0.0" else "0.0#0.0#0.0#0.0#50.0#0.0"
            val raw = if (isBooster) {
                store.getString("booster_values", fallback) ?: fallback
            } else {
                store.getString("knob_values", fallback) ?: fallback
            }

            val defaults = if (isBooster) {
                floatArrayOf(0.0f, 0.0f)
            } else {
                floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f, 50.0f, 0.0f)
            }

            val parts = raw.split("#")
            parts.forEachIndexed { index, token ->
                if (index < defaults.size) {
                    defaults[index] = token.toFloat()
                }
            }

            defaults.toList()
        } catch (th: Throwable) {
            logWarning("getBoosterTotalValue parse err:$th", "MusicPref")
            // Any failure returns the default values for the type.
            if (vibrationType == "booster_values") listOf(0.0f, 0.0f) else listOf(0.0f, 0.0f, 0.0f, 0.0f, 50.0f, 0.0f)
        }
    }
}
