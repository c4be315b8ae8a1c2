/*
 * Failure callback for an ad operation that only logs "error" under the OperateAd tag and ignores
 * the error value.
 */
package app.music.ui

import app.compose.logDebug
import kotlin.jvm.internal.Lambda

object OperateAdErrorLogger : Lambda<Unit>(1), (p6.c_2.b_2.b_3) -> Unit {
    override fun invoke(error: p6.c_2.b_2.b_3) {
        "error".logDebug(tag = "OperateAd")
    }
}
