package app.ads

import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy

/**
 * Installs a new process-wide CookieManager that accepts cookies only from the original server;
 * each call replaces the current default handler.
 */
object CookieHandlerInitializer : () -> Unit {
    override fun invoke() {
        CookieManager().let {
            it.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
            CookieHandler.setDefault(it)
        }
    }
}
