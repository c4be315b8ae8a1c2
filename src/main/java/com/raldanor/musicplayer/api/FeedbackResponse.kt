/*
 * Carries one nullable feedback_id string, defaulting to null.
 */
package com.raldanor.musicplayer.api

import androidx.annotation.Keep

@Keep
data class FeedbackResponse(
    val feedback_id: String? = null,
)
