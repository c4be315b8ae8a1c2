/*
 * Supplies a View callback that ignores its argument and does nothing.
 */
package ad.bottombanner

import android.view.View

object NoOpViewConsumer : (View) -> Unit {
    override fun invoke(view: View) {}
}
