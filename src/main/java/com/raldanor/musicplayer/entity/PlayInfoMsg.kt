/*
 * Holds a playback snapshot and tests whether another snapshot differs enough to send.
 */
package com.raldanor.musicplayer.entity

import androidx.annotation.Keep
import kotlin.math.abs

@Keep
data class PlayInfoMsg(
    val md5: String = "",
    val playing: Boolean = false,
    val position: Long = 0,
    val loopMode: Int = 3
) {
    /**
     * Any change of md5, play state or loop mode sends; position alone must differ by over 8000,
     * so 1000 against 9500 sends.
     */
    fun needSend(msg: PlayInfoMsg): Boolean =
        md5 != msg.md5 || playing != msg.playing || loopMode != msg.loopMode ||
                abs(position - msg.position) > 8 * 1000//8秒为阈值
}
