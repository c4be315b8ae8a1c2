package app.config

import com.raldanor.musicplayer.config.AdvancedFunctionListConfig

/**
 * A callable object that builds a new AdvancedFunctionListConfig for the theme list on every
 * invoke.
 */
object ThemeListProvider : () -> AdvancedFunctionListConfig {

    override fun invoke(): AdvancedFunctionListConfig {
        return AdvancedFunctionListConfig("f_theme", "theme_list")
    }
}
