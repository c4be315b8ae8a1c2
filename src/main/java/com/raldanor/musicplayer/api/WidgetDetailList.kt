/*
 * Wraps a nullable list of WidgetDetail items, shaped like FriendList.
 */
package com.raldanor.musicplayer.api

import androidx.annotation.Keep

@Keep
data class WidgetDetailList(
    val list: List<WidgetDetail>?,
)
