package app.remoteconfig

import app.context.AppContext

/**
 * The one client of the remote-config provider in this process, made on first use with the
 * application context. Configs, ads and MainActivity read and listen through it.
 */
object RcHolder {
    val realConfig: RcManager by lazy { RcManager(AppContext.getAppContext()) }
}
