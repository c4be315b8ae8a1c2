/*
 * Builds placeholder list entries that stand for ads: each requested index becomes a VideoListItem
 * with empty text fields and zero duration, flagged as an ad and tagged with the view model's
 * placement and that index.
 */
package app.home

import com.raldanor.ta.database.entity.audio.AudioInfo
import ads2.AdItem

internal class AdItemFactory(private val adSource: VideoListViewModel) : (Number) -> AdItem {
    override fun invoke(p1: Number): AdItem {
        // toInt truncates, so a Number such as 3.7 yields index 3.
        val idx = p1.toInt()
        return VideoListItem(
            _id = adSource.placement + idx,
            cache_from = "",
            cache_title = "",
            cache_url = "",
            extra = "",
            duration_total = 0,
            external_id = "",
            audio_info = AudioInfo()
        ).also {
            it.setAd(true)
            it.setPlacementId(adSource.placement)
            it.setIndex(idx)
        }
    }
}
