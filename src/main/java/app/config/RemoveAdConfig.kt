/*
 * Holds one cached remove-ad setting, show_interval, read through getPrefs with 0 as fallback.
 */
package app.config

import app.config3.BaseError

class RemoveAdConfig : BaseError("remove_ad") {

    val showInterval by lazy {
        getPrefs().getInt("show_interval", 0)
    }
}
