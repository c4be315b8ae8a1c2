/*
 * Supplies the list of AdvancedFunctionBean entries for one config key. It reads a stored JSON
 * list first and falls back to a built-in list chosen by functionKey. The stored list is parsed
 * once, lazily, through features. getConfigList reads that value and turns to the built-in JSON
 * only when it is empty. Parsing errors on either path end in an empty list rather than an
 * exception, and built-in entries come back with amount cleared and label set to 0.
 */
package com.raldanor.musicplayer.config

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.compose.logDebug
import app.config3.BaseError

/**
 * key names the preference entry that features reads, while name is handed unchanged to BaseError.
 */
class AdvancedFunctionListConfig(
    name: String, key: String
) : BaseError(name) {
    /**
     * Evaluated on first access and then cached for this instance, so later changes to the stored
     * value are not picked up by the same instance.
     */
    val features = lazy {
        // Starts empty and is replaced only after a non-null parse result. A missing value, a null
        // result or any exception caught by runCatching leaves it empty.
        var list: List<AdvancedFunctionBean> = emptyList()
        runCatching {
            val value = getPrefs().getValue(key)
            if (value != null) {
                // The anonymous TypeToken subclass keeps the generic element type at runtime,
                // which a plain List class reference would lose.
                val type = object : TypeToken<List<AdvancedFunctionBean>>() {}.type
                value.deserialize<List<AdvancedFunctionBean>>(type)?.let {
                    list = it
                }
            }
        }
        // An empty result here is what makes getConfigList switch to the built-in list.
        list
    }

    fun getConfigList(): List<AdvancedFunctionBean> {
        // ifEmpty runs the fallback on every call while features stays empty, so the built-in JSON
        // is parsed again each time rather than cached.
        return features.value.ifEmpty {
            // Example: functionKey "f_theme" selects eight entries, the last being "Customize",
            // while a key not listed here falls to else and yields an empty list.
            val json = when (functionKey) {
                "f_playstyle" -> "[{\"amount\":\"16.6\",\"isVip\": true,\"label\": 2,\"name\":\"Bomb Speaker\"},{\"amount\":\"17.2\",\"isVip\": true,\"label\": 2,\"name\":\"Disc Player\"},{\"amount\":\"10.2\",\"isVip\": false,\"label\": 2,\"name\":\"Nostalgia Mp3\"},{\"amount\":\"22.6\",\"isVip\": true,\"label\": 1,\"name\":\"Metallic Texture\"},{\"amount\":\"32.6\",\"isVip\": true,\"label\": 1,\"name\":\"Cool Switch\"},{\"amount\":\"40.6\",\"isVip\": false,\"label\": 0,\"name\":\"Full-screen Cover\"},{\"amount\":\"23.6\",\"isVip\": false,\"label\": 2,\"name\":\"Rhythmic Lines\"},{\"amount\":\"29.8\",\"isVip\": true,\"label\": 2,\"name\":\"Radio\"},{\"amount\":\"22.6\",\"isVip\": true,\"label\": 1,\"name\":\"Dynamic Cover\"},{\"amount\":\"10.6\",\"isVip\": true,\"label\": 2,\"name\":\"Star Orbit\"},{\"amount\":\"13.9\",\"isVip\": true,\"label\": 2,\"name\":\"Star Cluster\"},{\"amount\":\"12.6\",\"isVip\": true,\"label\": 2,\"name\":\"Ripple Pattern\"},{\"amount\":\"19.6\",\"isVip\": true,\"label\": 2,\"name\":\"Diamond Sparkles\"},{\"amount\":\"11.6\",\"isVip\": true,\"label\": 2,\"name\":\"Neon Colour\"},{\"amount\":\"12.7\",\"isVip\": false,\"label\": 0,\"name\":\"Spectrum Animation\"},{\"amount\":\"22.6\",\"isVip\": false,\"label\": 0,\"name\":\"MX Style\"},{\"amount\":\"14.6\",\"isVip\": false,\"label\": 0,\"name\":\"Shader Art\"},{\"amount\":\"15.6\",\"isVip\": false,\"label\": 0,\"name\":\"Colorful Silk\"},{\"amount\": \"13.4\", \"isVip\": true, \"label\": 2,  \"name\": \"Summer Record\"},{\"amount\": \"11.5\", \"isVip\": true, \"label\": 2,  \"name\": \"Retro Voices\"},{\"amount\": \"2.1\", \"isVip\": false, \"label\": 0,  \"name\": \"Tape Tunes\"},{\"amount\": \"3.9\", \"isVip\": false, \"label\": 0,  \"name\": \"MixTape Magic\"},{\"amount\": \"5.9\", \"isVip\": false, \"label\": 0,  \"name\": \"Groove Tape\"},{\"amount\": \"7.6\", \"isVip\": false, \"label\": 1,  \"name\": \"Dancing Kitty\"}]"
                "f_theme" -> "[{\"amount\":\"28.4\",\"isVip\":false,\"label\":0,\"name\":\"Muso Style\"},{\"amount\":\"13.8\",\"isVip\":false,\"label\":2,\"name\":\"Fiery Rhythms\"},{\"amount\":\"35.3\",\"isVip\":false,\"label\":0,\"name\":\"Radiant Nights\"},{\"amount\":\"31.1\",\"isVip\":false,\"label\":2,\"name\":\"Blue Ocean\"}, {\"amount\":\"21.3\",\"isVip\":false,\"label\":0,\"name\":\"Rainforest\"},{\"amount\":\"33.2\",\"isVip\":false,\"label\":2,\"name\":\"Green Vibe\"},{\"amount\":\"18.4\",\"isVip\":false,\"label\":1,\"name\":\"Record Revival\"},{\"amount\":\"\",\"isVip\":false,\"label\":0,\"name\":\"Customize\"}]"
                "f_lockstyle" -> "[{\"amount\":\"33.2\",\"isVip\":true,\"label\":1,\"name\":\"Blue Flash\"},{\"amount\":\"21.2\",\"isVip\":true,\"label\":1,\"name\":\"Line Flash\"},{ \"amount\":\"24.2\",\"isVip\":true,\"label\":2,\"name\":\"Sunset Run\"},{\"amount\":\"10.6\",\"isVip\":true,\"label\":2,\"name\":\"Cosmic Rover\"},{\"amount\":\"23.2\",\"isVip\":false,\"label\":0,\"name\":\"Muso Screen\"},{\"amount\":\"28.5\",\"isVip\":true,\"label\":2,\"name\":\"Time Tunnel\"}]"
                "f_soundeffects" -> "[{\"amount\":\"14.3\",\"isVip\":true,\"label\":2,\"name\":\"HIFI\"},{\"amount\":\"10.5\",\"isVip\":true,\"label\":2,\"name\":\"Spatial Effect\"},{\"amount\":\"24.7\",\"isVip\":true,\"label\":1,\"name\":\"Recording Studio\"},{\"amount\":\"28.5\",\"isVip\":true,\"label\":2,\"name\":\"Live Concert\"},{\"amount\":\"24.2\",\"isVip\":true,\"label\":1,\"name\":\"HD Vocals\"},{\"amount\":\"36.5\",\"isVip\":false,\"label\":1,\"name\":\"Electronic Rock\"},{\"amount\":\"24.2\",\"isVip\":false,\"label\":1,\"name\":\"Subwoofer\"},{\"amount\":\"19.8\",\"isVip\":false,\"label\":1,\"name\":\"Bass\"},{\"amount\":\"25.3\",\"isVip\":false,\"label\":0,\"name\":\"Pop\"},{\"amount\":\"31.2\",\"isVip\":false,\"label\":0,\"name\":\"Rock\"},{\"amount\":\"30.5\",\"isVip\":false,\"label\":1,\"name\":\"Jazz\"},{\"amount\":\"13.5\",\"isVip\":false,\"label\":0,\"name\":\"Treble\"},{\"amount\":\"10.9\",\"isVip\":false,\"label\":0,\"name\":\"Countryside\"},{\"amount\":\"26.5\",\"isVip\":false,\"label\":0,\"name\":\"Soft\"},{\"amount\":\"31.5\",\"isVip\":false,\"label\":0,\"name\":\"Blues\"},{\"amount\":\"14.7\",\"isVip\":false,\"label\":0,\"name\":\"Dance\"},{\"amount\":\"24.7\",\"isVip\":false,\"label\":0,\"name\":\"Classic\"}]"
                "f_coolmode" -> "[{\"amount\": \"23.4\",\"isVip\": false,\"label\": 2,\"name\": \"Color Surrounding\"},{\"amount\": \"17.5\",\"isVip\": false,\"label\": 2,\"name\": \"Colorful Flows\"},{\"amount\": \"32.6\",\"isVip\": true,\"label\": 1,\"name\": \"Line Bubble\"},{\"amount\": \"37.4\",\"isVip\": true,\"label\": 1,\"name\": \"Colorful Column\"},{\"amount\": \"36.3\",\"isVip\": true,\"label\": 2,\"name\": \"Multi Wave\"},{\"amount\": \"10.9\",\"isVip\": true,\"label\": 2,\"name\": \"Pink Bubble\"},{\"amount\": \"16.8\",\"isVip\": false,\"label\": 0,\"name\": \"Wave Shape\"},{\"amount\": \"11.2\",\"isVip\": false,\"label\": 0,\"name\": \"All Round\"},{\"amount\": \"28.4\",\"isVip\": true,\"label\": 0,\"name\": \"Blue Bubble\"},{\"amount\": \"13.8\",\"isVip\": true,\"label\": 0,\"name\": \"Fire Wave\"},{\"amount\": \"35.3\",\"isVip\": true,\"label\": 0,\"name\": \"Green Column\"},{\"amount\": \"16.9\",\"isVip\": true,\"label\": 0,\"name\": \"Sea Line\"},{\"amount\": \"29.5\",\"isVip\": false,\"label\": 0,\"name\": \"Wave Line\"},{\"amount\": \"31.3\",\"isVip\": false,\"label\": 0,\"name\": \"Lights One\"}]"
                else -> ""
            }
            if (json.isEmpty()) {
                emptyList()
            } else {
                runCatching {
                    val type = object : TypeToken<List<AdvancedFunctionBean>>() {}.type
                    // apply returns the parsed list itself after its elements are changed in
                    // place, so callers receive the reset values.
                    Gson().fromJson<List<AdvancedFunctionBean>>(json, type).apply {
                        forEach {
                            // 本地重置amount和label
                            it.amount = ""
                            // Example: the "f_lockstyle" entry "Blue Flash" is parsed with amount
                            // "33.2" and label 1 and returned with amount "" and label 0, while
                            // name and isVip stay as parsed.
                            it.label = 0
                        }
                    }
                }.onFailure {
                    // The exception is passed to logDebug with the "AdvancedFunctionConfig" tag,
                    // then getOrNull().orEmpty() turns the failure into an empty list.
                    logDebug("$it", "AdvancedFunctionConfig")
                }.getOrNull().orEmpty()
            }
        }
    }
}
