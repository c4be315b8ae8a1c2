/*
 * Status of a task: state 1 means success, -1 failure, 0 still processing, and null matches none.
 */
package com.raldanor.musicplayer.api

import androidx.annotation.Keep

@Keep
data class CheckTaskResponse(
    val state: Int? = null,
    val failMsg: String? = null,
) {

    fun isSuccess() = state != null && state == 1

    fun isFail() = state != null && state == -1

    fun isProcessing() = state != null && state == 0
}
