/*
 * Passes true to the optional callback only when both deletions succeeded.
 */
package com.raldanor.ta.datamanager.impl

internal fun deleteCallbackCoroutine(callbackFunction: ((Boolean) -> Unit)?, audioSuc: Boolean, videoSuc: Boolean) {
    callbackFunction?.invoke(audioSuc && videoSuc)
}
