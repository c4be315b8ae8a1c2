/*
 * Collects room lists and fills the recommend page's listening-room section. It keeps system rooms
 * plus rooms also found in RoomTabLoader.cachedRooms, fetches data for up to three of them in
 * parallel on IO, stores the non-null results in listeningRoomData and writes them to the cache.
 * Whenever an emission finds listeningRoomState still LOADING, it moves it to COMPLETED or
 * NETWORK_ERROR_NO_CACHE and logs a success or failure event.
 */
package com.raldanor.musicplayer.ui.home

import com.raldanor.musicplayer.ui.room.RoomInfo
import com.raldanor.musicplayer.ui.room.RoomTabLoader
import com.raldanor.musicplayer.ui.room.RoomType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import app.state.LoadState
import app.util.AnalyticsEvents as Analytics
import app.util.NetworkMonitor as NetworkChecker

class ListeningRoomCollector(private val viewModel: RecommendViewModel, private val scope: CoroutineScope) : FlowCollector<List<RoomInfo>?> {

    override suspend fun emit(value: List<RoomInfo>?) {
        // A null emission returns without touching state; an empty list only completes a pending
        // LOADING state.
        if (value.isNullOrEmpty()) {
            value?.let {
                if (viewModel.listeningRoomState == LoadState.LOADING) {
                    viewModel.changeListeningRoomState(LoadState.COMPLETED)
                }
            }
            return
        }
        // Keep system rooms and rooms that are still present in the local room list
        val roomList = value.filter {
            if (it.type == RoomType.Sys) {
                true
            } else {
                RoomTabLoader.cachedRooms().any { rt -> rt.id == it.id }
            }
        }
        // Only the first three kept rooms are fetched, so five kept rooms give three fetches; each
        // async starts at once, so fetches overlap and are awaited in list order.
        val deferredList = roomList.take(3).map {
            it to scope.async(Dispatchers.IO) {
                ListeningRoomFetch(it).fetch()
            }
        }
        val dataList = mutableListOf<ListeningRoomData>()
        deferredList.forEach {
            // A null fetch result drops that room, so dataList can hold fewer than three entries.
            val data = it.second.await()?.let { list ->
                ListeningRoomData(it.first, list)
            }
            data?.let { dataList.add(it) }
        }
        // With no data, listeningRoomData keeps its previous contents and network status picks the
        // final state.
        if (dataList.isEmpty()) {
            if (viewModel.listeningRoomState == LoadState.LOADING) {
                Analytics.trackEvent("rec_room_show_fail")
                val isOnline = NetworkChecker.isOnline()
                viewModel.changeListeningRoomState(
                    if (isOnline) LoadState.COMPLETED else LoadState.NETWORK_ERROR_NO_CACHE
                )
            }
        } else {
            viewModel.listeningRoomData.run {
                clear()
                addAll(dataList)
            }
            val list = viewModel.listeningRoomData.take(3)
            // The cache write completes before the state change below.
            withContext(Dispatchers.IO) {
                ListeningRoomCacheSave(list).save()
            }
            if (viewModel.listeningRoomState == LoadState.LOADING) {
                Analytics.trackEvent("rec_room_show_suc")
                viewModel.changeListeningRoomState(LoadState.COMPLETED)
            }
        }
        // Ensures no non-empty emission leaves the state at LOADING.
        if (viewModel.listeningRoomState == LoadState.LOADING) {
            viewModel.changeListeningRoomState(LoadState.COMPLETED)
        }
    }
}
