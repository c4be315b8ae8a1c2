/*
 * Lazily reads two log_config switches: firebase off, sp fix on by default.
 */
package app.config3

class LogConfig : BaseError("log_config") {

    val firebaseSwitch by lazy {
        config.getBoolean("firebase_switch", false)
    }

    val spFixSwitch by lazy {
        config.getBoolean("sp_fix_switch", true)
    }
}
