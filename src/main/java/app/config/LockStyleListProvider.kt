/*
 * A callable object that builds a new AdvancedFunctionListConfig for the lock style list on every
 * invoke.
 */
package app.config

import com.raldanor.musicplayer.config.AdvancedFunctionListConfig

object LockStyleListProvider : () -> AdvancedFunctionListConfig {

    override fun invoke(): AdvancedFunctionListConfig {
        return AdvancedFunctionListConfig("f_lockstyle", "lock_style_list")
    }
}
