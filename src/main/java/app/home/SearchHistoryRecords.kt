package app.home

import ads2.AdManager
import app.dao.SearchHistoryDao
import app.database.entity.TextContent
import kotlinx.coroutines.flow.Flow

/** The search history of one type (newest first, at most 40), as the search page observes it. */
@Suppress("UNCHECKED_CAST")
fun SearchHistoryDao.observeRecords(type: Int): Flow<List<TextContent>> = getByType(type) as Flow<List<TextContent>>

/** A history entry's text: the keyword searched. */
val TextContent.keyword: String
    get() = content

/** Preloads the ad of a placement (the search page's exit interstitial). */
fun AdManager.loadAd(placementId: String) = preloadAd(placementId)
