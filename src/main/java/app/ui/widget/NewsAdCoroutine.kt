/*
 * Loads one news entry as the item's ad. The first ad found, if not already shown, ends loading,
 * shows the slot and passes placementId to setProperty.
 */
package app.ui.widget

import androidx.compose.runtime.MutableState
import ad.playdetail.PlayDetailAdLogic
import news.NewsDataManager

internal suspend fun newsAdCoroutine(
    item: FolderUiState,
    adShown: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    isVisible: MutableState<Boolean>
) {
        val newsList = NewsDataManager.instance.loadNews(0, 1, false)
        item.ad = newsList.firstOrNull()
        // An empty result sets ad to null and leaves every flag unchanged.
        if (item.ad != null && !adShown.value) {
            isLoading.value = false
            isVisible.value = true
            PlayDetailAdLogic.setProperty(item.placementId, null)
        }
}
