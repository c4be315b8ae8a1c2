/*
 * A suspending function object that, when invoked, passes its stored string to the stored model's
 * init.
 */
package com.raldanor.musicplayer.ui.share

import kotlinx.coroutines.CoroutineScope

class ShareMusicPageInitCoroutine(
    private val model: ShareViewModel,
    private val value: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.init(value)
    }
}
