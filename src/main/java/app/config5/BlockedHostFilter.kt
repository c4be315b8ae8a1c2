/*
 * Reports whether a name is one of six fixed media and I/O proxy names, using an exact,
 * case-sensitive match, so null is never blocked.
 */
package app.config5

import logging.LogManager.HostFilter

class BlockedHostFilter : HostFilter {
    private val hostsLazy = lazy {
        listOf(
            "FileProxyImpl",
            "IoProxyHandler",
            "IJKMEDIA",
            "IjkMediaPlayerProxy",
            "AndroidMediaDataSource",
            "AndroidIOProxy"
        )
    }

    override fun isBlockedHost(s: String?): Boolean {
        hostsLazy.value.contains(s).let {
            return it
        }
    }
}
