/*
 * Composable lambda object. It ignores its own changed argument and passes the stored color and
 * stored flags, with bit 0 set, to VipPagerImage.
 */
package subscribe

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class BannerLayoutContent(
    val color: RgbColor,
    val changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        val flags = updateChangedFlags(changedFlags or 1)
        VipPagerImage(color, composer, flags)

    }
}
