/*
 * Writes clarifyCover, which may be null, for one audio id straight through audioDao.
 */
package com.raldanor.ta.datamanager.impl

import com.raldanor.ta.database.AudioDatabase

private suspend fun updateClarifyCoverCoroutine(id: String, clarifyCover: String?) {
    AudioDatabase.audioDao.updateClarifyCover(id, clarifyCover)
}
