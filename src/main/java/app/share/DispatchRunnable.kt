/*
 * Each kind from 0 to 4 has its own branch, and every other value goes to the last one, which
 * makes six actions in all. Each branch casts target and argument to the types that action needs,
 * so a wrong pairing fails with a ClassCastException when the runnable runs. Kind 0 renders a view
 * into a new bitmap and hands it to a callback. The other branches pass target and argument
 * straight to a static helper on an ad SDK class.
 */
package app.share

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

import com.vungle.ads.BaseAd
import com.vungle.ads.BaseFullscreenAd
import com.vungle.ads.`BaseFullscreenAd$play$2`
import com.vungle.ads.VungleError
import com.vungle.ads.internal.load.DefaultAdLoader
import com.vungle.ads.internal.load.`DefaultAdLoader$fetchAdMetadata$1`
import com.vungle.ads.internal.network.TpatSender

import net.pubnative.lite.sdk.mraid.MRAIDView

// Runs one of several posted tasks, chosen by kind, on the given target and argument
class DispatchRunnable(val kind: Int, val target: Any?, val argument: Any?) : Runnable {

    override fun run() {
        when (kind) {
            // Kind 0 makes an ARGB_8888 bitmap the size of the view's current width and height and
            // draws the view onto it. The view must therefore be laid out with a nonzero size,
            // because Bitmap.createBitmap rejects zero dimensions.
            0 -> (target as (Bitmap?) -> Unit)(
                Bitmap
                    .createBitmap(
                        (argument as View).width,
                        (argument as View).height,
                        Bitmap.Config.ARGB_8888
                    )
                    .let {
                        (argument as View).draw(Canvas(it))
                        it
                    }
            )

            1 -> BaseAd.b(target as BaseAd, argument as VungleError)

            2 -> `BaseFullscreenAd$play$2`.f(target as BaseFullscreenAd, argument as VungleError)

            3 -> `DefaultAdLoader$fetchAdMetadata$1`.a(target as DefaultAdLoader, argument as Throwable)

            // Every kind other than 0 to 4, negative values included, reaches the fallback branch
            // that follows.
            4 -> TpatSender.b(target as TpatSender, argument as String)

            else -> MRAIDView.b(target as MRAIDView, argument as String?)
        }
    }
}
