/*
 * Fills the folder list view model. After a short delay it starts a folder query if no folders are
 * cached. It then collects every update to the folder list and maps each folder to a FolderItem.
 * Ads are inserted through AdManager and the result goes to FolderListLoadAllJob; a null or empty
 * list runs FolderListEmptyJob instead.
 */
package app.music.ui

import ads2.AdManager
import androidx.lifecycle.asFlow
import app.compose.withIoContext
import app.datamanager.QueryAndNotifyAudioFolderList
import datamanager.AudioDataManager
import app.util.AppScopes
import com.google.common.collect.c0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FolderListInitJob2(private val folderListViewModel: FolderListViewModel) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        folderListViewModel.apply {
            delay(300L)
            if (AudioDataManager.folderInfoLiveData.value
                    .isNullOrEmpty()
            ) {
                val timeStamp = System.currentTimeMillis()
                // The query runs in AppScopes and is not awaited; its results reach the collector
                // below when the LiveData updates.
                AppScopes.get().launch(Dispatchers.IO) {
                    QueryAndNotifyAudioFolderList(timeStamp, null).invokeSuspend(Unit)
                }
            }
            AudioDataManager.folderInfoLiveData.asFlow()
                .collect { folders ->
                    if (!folders.isNullOrEmpty()) {

                        val items = folders.map {
                            c0_2.u(it).let { ui -> FolderItem(ui.path, ui.path, it, ui.name) }
                        }
                        // Ads already in adList are passed back in, and pendingFirst asks for a
                        // refresh.
                        val inserted = AdManager.insertAds(
                            placement,
                            items,
                            curAdList = adList.filter {
                                it.isAd
                            },
                            refresh = pendingFirst,
                            createAdItem = AdItemCreator(folderListViewModel)
                        ) as List<FolderItem>
                        // Cleared after the first non-empty list, so only that first insertion
                        // requests a refresh.
                        pendingFirst = false
                        withIoContext {
                            FolderListLoadAllJob(folderListViewModel, inserted, null).invokeSuspend(Unit)
                        }

                    } else {
                        withIoContext {
                            FolderListEmptyJob(folderListViewModel)()
                        }
                    }
                }
        }

    }
}
