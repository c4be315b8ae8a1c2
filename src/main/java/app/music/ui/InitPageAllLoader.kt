/*
 * Collects AdViewHelper.serializer, handing each emitted value to PageAllCollector for that view
 * model.
 */
package app.music.ui

import ad.bottombanner.AdViewHelper
import com.raldanor.musicplayer.ui.music.MusicListViewModel

suspend fun initPageAllLoader(viewModel: MusicListViewModel) {
    AdViewHelper.serializer.collect(PageAllCollector(viewModel))
}
