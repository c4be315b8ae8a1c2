/*
 * Creates a new p2_2 from the given Context on every call.
 */
package app.ads

import android.content.Context
import com.chartboost.sdk.impl.p2_2

object WebViewFactory : (Context) -> p2_2 {
    override fun invoke(it: Context) = p2_2(it)
}
