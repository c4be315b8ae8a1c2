/*
 * Builds placeholder ad rows for a music list: each index becomes a UIAudioInfo flagged as an ad,
 * with the view model's ad and banner placement ids copied in.
 */
package app.music.ui

import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlin.jvm.internal.Lambda
import com.raldanor.musicplayer.ui.music.MusicListViewModel

class AdItemFactory(private val viewModel: MusicListViewModel) : Lambda<UIAudioInfo>(1),
    (Int) -> UIAudioInfo {
    override fun invoke(index: Int): UIAudioInfo {
        val placementId = viewModel.adPlacementId
        val bannerPlacement = viewModel.bannerPlacementId
        // The row id combines the placement id with the index, so ads at different indices of one
        // list get different ids.
        return UIAudioInfo(placementId + index, "", "", "", "", AudioInfo(), false, "")
            .apply {
                isAd = true
                this.placementId = placementId
                this.index = index
                this.bannerPlacement = bannerPlacement
            }
    }
}
