/*
 * A callable object that builds a new AdvancedFunctionListConfig for the play style list on every
 * invoke.
 */
package app.config

import com.raldanor.musicplayer.config.AdvancedFunctionListConfig

object PlayStyleListProvider : () -> AdvancedFunctionListConfig {

    override fun invoke(): AdvancedFunctionListConfig {
        return AdvancedFunctionListConfig("f_playstyle", "playStyle_list")
    }
}
