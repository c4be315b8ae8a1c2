/*
 * Reads two config values lazily, once each, defaulting to true and 0.
 */
package billing

import app.config3.BaseError

class VipConfig : BaseError("vip") {

    val homeEntranceEnabled: Boolean by lazy {
        config.getBoolean("home_entrance_switch", true)
    }

    val pageType: Int by lazy {
        config.getInt("page_type", 0)
    }
}
