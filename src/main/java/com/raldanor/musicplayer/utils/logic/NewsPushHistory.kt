/*
 * Records one news push: its id, whether it was clicked, and its creation time by default.
 * toString shows the time in formatted form.
 */
package com.raldanor.musicplayer.utils.logic

import androidx.annotation.Keep
import app.compose.formatDateTime

@Keep
data class NewsPushHistory(
    val id: String, var isClick: Boolean = false, val time: Long = System.currentTimeMillis()
) {
    override fun toString(): String {
        return "NewsPushHistory(id='$id', isClick=$isClick, time=${formatDateTime(time)})"
    }
}
