/*
 * Handles an added history entry only by signalling that history changed.
 */
package com.raldanor.ta.datamanager.impl

internal suspend fun plusHistory() {
    AudioDataManager.notifyHistoryChanged()
}
