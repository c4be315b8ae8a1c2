/*
 * Refreshes history by delegating entirely to the history-changed notification.
 */
package com.raldanor.ta.datamanager.impl

internal suspend fun asyncHistoryAudioList() {
    AudioDataManager.notifyHistoryChanged()
}
