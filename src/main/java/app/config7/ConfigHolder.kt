package app.config7

import app.ads.loader.InitConfig
import app.logging.KoiLogging

/**
 * Checking enabled first keeps the unset lateinit config from being read while the object
 * initialises.
 */
object ConfigHolder {
    var enabled: Boolean = false

    /** The flag under the name the statistics setup (AppLogInit) uses. */
    var initialized: Boolean
        get() = enabled
        set(value) { enabled = value }

    lateinit var config: InitConfig

    init {
        val log = "ConfigHolder:" + this
        if (enabled && config.enableDebug) KoiLogging.logger.logEvent("Koi-", log)
    }
}
