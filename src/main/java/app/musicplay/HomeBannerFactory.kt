/*
 * Each invoke creates a new ad item for the home bottom banner.
 */
package app.musicplay

import ads2.AdItem

object HomeBannerFactory : () -> Any {
    override fun invoke(): Any = AdItem.create("home_bottom_banner")
}
