/*
 * Yields true, as Any, unless the extra feature is RAM-blocked.
 */
package app.musicplay

import app.config3.RamBlockConfig

object NotEnabledProbe : () -> Any {
    override fun invoke(): Any = !RamBlockConfig().isExtraFeatureBlocked()
}
