/*
 * Suspend effect, launched with a coroutine scope, that updates the space footer through the given
 * list controller.
 */
package com.raldanor.musicplayer.ui.widget

import common.ListController
import kotlinx.coroutines.CoroutineScope

class MusicListNativeViewEffect(private val controller: ListController) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        updateSpaceFooter(controller)
    }
}
