/*
 * Queries folders in the saved sort order, posts them, and logs the milliseconds elapsed since the
 * caller's begin timestamp.
 */
package com.raldanor.ta.datamanager.impl

import app.logging.Logger
import app.util.SettingsStore as AppSettings

internal suspend fun queryAndNotifyAudioFolderList(begin: Long) {
    // Negated because the setting records reversal, not ascending order.
    val ascending = !AppSettings.isFolderSortReversed()
    AudioDataManager.repository.queryFolders(ascending = ascending).let {
        AudioDataManager.folderListLiveData().postValue(it)
    }
    Logger.log(
        "xmedia",
        "audio updateFolderList userTime = ${System.currentTimeMillis() - begin}"
    )

}
