/*
 * A composable lambda that calls ShareCardBg1 with its captured label resource, label and
 * subtitle. It ignores the changed value it receives and passes flags, with bit 1 set, through
 * updateChangedFlags.
 */
package app.share

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ShareLabelRowLambda(
    val label: String,
    val labelRes: Int,
    val subtitle: String,
    @JvmField
    val flags: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        ShareCardBg1(labelRes, updateChangedFlags(flags or 1), composer, label, subtitle)
    }
}
