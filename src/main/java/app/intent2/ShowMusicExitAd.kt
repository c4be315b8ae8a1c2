/*
 * Waits 300 ms, emits the current time on exitTimeFlow, calls PlayDetailAdLogic.onAdClose, then
 * shows room_exit_interstitial if the context yields an activity.
 */
package app.intent2

import ad.bottombanner.AdViewHelper
import ad.playdetail.PlayDetailAdLogic
import ads2.AdManager
import android.content.Context
import app.compose.findActivity
import kotlinx.coroutines.delay

suspend fun ShowMusicExitAd(context: Context) {

    delay(300)

    AdViewHelper.exitTimeFlow.emit(System.currentTimeMillis())


    PlayDetailAdLogic.onAdClose()

    context.findActivity()?.let {

        AdManager.showAdAsync(it, "room_exit_interstitial")
    }
}
