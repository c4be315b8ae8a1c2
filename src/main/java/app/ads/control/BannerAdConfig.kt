/*
 * Holds banner placement settings read lazily from the placement's ad config.
 */
package app.ads.control

import app.json.ConfigReaders

open class BannerAdConfig(placementId: String) : AdFunctionConfig(placementId) {
    /**
     * The ad counts as disabled if the base check disables it or the RAM limit check reports true;
     * a new AdBlockConfig is built on each call rather than held in a field.
     */
    override fun isAdDisabled(): Boolean = super.isAdDisabled() || AdBlockConfig().isRamBelowBlockLimit()
    val clickLimit by lazy { adConfig().getInt("click_limit", 6) }
    val imageClickable by lazy { adConfig().getBoolean("image_clickable", false) }
    val textClickable by lazy { adConfig().getBoolean("text_clickable", false) }
    val showCount by lazy { ConfigReaders.readShowCount(adConfig(), "show_cou") }
    val bannerSwitch by lazy { adConfig().getBoolean("banner_switch", false) }
}
