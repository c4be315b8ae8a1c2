/*
 * Resets the remote config, then calls RcManager.realConfig, in that order, on each invoke.
 */
package app.ui.mine

import app.remoteconfig.RcManager
import remote.config.RemoteConfig

object InitConfigAction : () -> Unit {
    override fun invoke() {
        RemoteConfig.resetConfig()
        RcManager.realConfig.call("\$1", null, null)
    }
}
