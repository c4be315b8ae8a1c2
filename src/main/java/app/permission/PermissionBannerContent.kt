/*
 * Wraps a banner's icon, title, click action and enabled flag in a composable function object.
 * Invoking it with a Composer and change flags calls PermissionBanner from the stored values.
 */
package app.permission

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class PermissionBannerContent(
    private val iconRes: Int,
    private val titleRes: Int,
    private val onClick: () -> Unit,
    private val enabled: Boolean,
) : Function2<Composer, Int, Unit> {
    // Recomposes the banner with the stored change flags and defaults mask.
    override fun invoke(p1: Composer, p2: Int) {
        PermissionBanner(
            updateChangedFlags((iconRes) or 0b1),
            titleRes,
            p1,
            onClick,
            enabled,
        )
    }
}
