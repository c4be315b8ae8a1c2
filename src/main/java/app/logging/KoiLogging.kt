/*
 * Holds a replaceable logger, Logcat by default, and a debug helper that dumps an attribute map
 * through it.
 */
package app.logging

import app.ads.loader.AdLogger
import app.config7.ConfigHolder

object KoiLogging {

    var logger: AdLogger = LogcatAdLogger()

    object AttributesLogger {

        // Writes only when the config is enabled with debug on; action is printed first, then
        // every key not in debugLogFilterKeys, action included, all at error level.
        fun logAttributes(attributes: HashMap<String, Any?>) {
            if (ConfigHolder.enabled && ConfigHolder.config.enableDebug) {
                logger.logError("Koi-add", "-----------start-------------")
                logger.logError("Koi-add", "---action[" + attributes["action"].toString() + "]")
                for (key in attributes.keys) {
                    if (ConfigHolder.config.debugLogFilterKeys.contains(key)) {
                        continue
                    }
                    logger.logError("Koi-add", "---add:$key=" + attributes[key])
                }
                logger.logError("Koi-add", "-----------end-------------")
            }
            return
        }

    }
}
