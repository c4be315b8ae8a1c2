/*
 * A callable object that builds a new AdvancedFunctionListConfig for the sound effect list on each
 * call to invoke.
 */
package app.config

import com.raldanor.musicplayer.config.AdvancedFunctionListConfig

object SoundEffectsListProvider : () -> AdvancedFunctionListConfig {

    override fun invoke(): AdvancedFunctionListConfig {
        return AdvancedFunctionListConfig("f_soundeffects", "sound_effect_list")
    }
}
