/*
 * Calls owner.e() only when what is 805 or 804 and extra is -1004 together. Every info event,
 * matched or not, is reported as handled.
 */
package app.ads

import android.media.MediaPlayer
import com.chartboost.sdk.impl.b1_2

internal class PlayerInfoListener(val owner: b1_2) : MediaPlayer.OnInfoListener {
    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        if ((what == 805 || what == 804) && extra == -1004) {
            owner.e()
        }
        return true
    }
}
