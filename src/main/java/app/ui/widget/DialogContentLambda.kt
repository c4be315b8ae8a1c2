/*
 * Composable content lambda that renders VersionItemRow for one feature item. It passes the stored
 * flags with bit 1 set through updateChangedFlags.
 */
package app.ui.widget

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class DialogContentLambda(val state: FeatureItem, val otherState: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(c: Composer, changed: Int) {
        VersionItemRow(state, c, updateChangedFlags(otherState.or(1)))
    }
}
