/*
 * Passes the status and the spread id array on to the repository's updateAudioFixStatus.
 */
package com.raldanor.ta.datamanager.impl

private suspend fun updateAudioFixStatusCoroutine(
    status: Int,
    id: Array<out String>,
) {
    AudioDataManager.repository.updateAudioFixStatus(status, *id)
}
