/*
 * Reads the widget settings: a validity value that defaults to 7 and a switch that is off by
 * default.
 */
package app.config

import app.config3.BaseConfig

class WidgetConfig : BaseConfig("widget") {
    val useValidityDay by lazy { getPrefs().getInt("use_validity_day", 7) }

    val enabled by lazy { getPrefs().getBoolean("switch", false) }
}
