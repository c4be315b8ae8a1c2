/*
 * Yields true, as Any, unless RAM is below the ad-block limit.
 */
package app.musicplay

import app.ads.control.AdBlockConfig

object NotAvailableCheck : () -> Any {
    override fun invoke(): Any = !AdBlockConfig().isRamBelowBlockLimit()
}
