/*
 * Re-runs LoadingAdBanner with the composer it is given. It passes the stored flags, ORed with 1,
 * through updateChangedFlags and ignores the incoming int.
 */
package game.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class GamePlayScreenInvoker(private val flags: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        val i = flags
        val that = p1
        val i2 = updateChangedFlags(i or 1)
        LoadingAdBanner(that, i2)
    }
}
