/*
 * A composable lambda that calls ShareCardCd with its captured icon resource, title and
 * description. It ignores the changed value it receives and passes flags, with bit 1 set, through
 * updateChangedFlags.
 */
package app.share

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ShareIconRowLambda(
    val title: String,
    val iconRes: Int,
    val description: String,
    @JvmField
    val flags: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        ShareCardCd(iconRes, updateChangedFlags(flags or 1), composer, title, description)
    }
}
