/*
 * A layout callback that, only when tips are enabled, passes 0 and the result of
 * CodecInfo.boundingBoxOf for the coordinates to setAppRateNumber.
 */
package app.music.ui

import androidx.compose.ui.layout.LayoutCoordinates
import app.codec.CodecInfo
import app.home.HomeViewModel

class ApplyIfEnabledLambda(private val enableTips: Boolean, private val reviewManager: HomeViewModel) :
    (LayoutCoordinates) -> Unit {
    override fun invoke(button: LayoutCoordinates) {
        if (enableTips) reviewManager.setAppRateNumber(0, CodecInfo.boundingBoxOf(button))
    }
}
