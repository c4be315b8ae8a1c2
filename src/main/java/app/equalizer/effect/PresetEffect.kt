package app.equalizer.effect

import app.audio.EqualizerPresets

/** Whether [name] is one of the player's built-in presets (not "Custom", not empty). */
fun isPresetEffect(name: String): Boolean = EqualizerPresets.PRESETS.containsKey(name)
