/*
 * Turns each emitted album list into display items, dropping albums that have no name. Non-empty
 * results go through AdManager and then to the view model on the IO context. Only the album items
 * go forward, so any inserted ads are filtered out. An empty or null list instead triggers the
 * init-data update.
 */
package app.album

import ads2.AdManager
import app.audio.model.AlbumInfo
import app.compose.withIoContext
import kotlinx.coroutines.flow.FlowCollector

class AlbumListCollector(private val viewModel: AlbumListViewModel) : FlowCollector<List<AlbumInfo>?> {
    override suspend fun emit(value: List<AlbumInfo>?) {
        val albumItems = arrayListOf<AlbumItem>()
        value?.forEach { album ->
            val albumItem = AlbumItem(name = album.name ?: "", count = album.audioCount ?: 0, cover = album.cover ?: "")
            if (albumItem.name.isNotEmpty()) {
                albumItems.add(albumItem)
            }
        }
        if (albumItems.isNotEmpty()) {
            val ads = viewModel.adList.filter { it.isAd }
            val list = AdManager.insertAds(
                placementId = viewModel.placement,
                list = albumItems,
                curAdList = ads,
                refresh = viewModel.firstLoad,
                createAdItem = AdItemFactory(viewModel),
            )
            // This is cleared after the first non-empty list, so only that first insertAds call
            // passes refresh as true.
            viewModel.firstLoad = false
            withIoContext { AlbumListResultUpdate(viewModel, list.filterIsInstance<AlbumItem>(), null).invokeSuspend(Unit) }
        } else {
            withIoContext { AlbumListInitDataUpdate(viewModel, null).invokeSuspend(Unit) }
        }
    }
}
