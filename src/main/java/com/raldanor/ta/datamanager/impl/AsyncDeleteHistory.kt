/*
 * Removes history entries by id from the database and from the in-memory history list, then
 * signals the deletion.
 */
package com.raldanor.ta.datamanager.impl

import com.raldanor.ta.database.AudioDatabase
import fk.splitList

internal suspend fun asyncDeleteHistory(ids: Array<out String>) {
    // Delete the history entries in batches of 20 ids
    val groups = splitList(ids.toList(), 20)
    groups.forEach {
        (AudioDatabase.historyDao.delete(*it.toTypedArray()))
    }

    AudioDataManager.repository.queryAudiosByIds(ids.toList()).let {
        // A null history list becomes an empty list. The trimmed list is posted only when the
        // repository finds audios for the ids.
        AudioDataManager.historyList = (AudioDataManager.historyList?.filter { !ids.contains(it.id) }?.toMutableList() ?: arrayListOf())
        if (it.isNotEmpty()) {
            AudioDataManager.historyListLiveData().postValue(AudioDataManager.historyList)
        }
    }
    AudioDataManager.notifyHistoryDeleted()
}
