/*
 * Forwards a finished PixelCopy result, with the owner and renderer, to a static handler on ab_2.
 */
package app.bootstrap

import android.view.PixelCopy
import com.inmobi.media.ab_2
import kotlin.jvm.internal.b0_2

class PixelCopyListener(
    private val owner: b0_2,
    private val renderer: ab_2
) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(copyResult: Int) {
        ab_2.a(owner, renderer, copyResult)
    }
}
