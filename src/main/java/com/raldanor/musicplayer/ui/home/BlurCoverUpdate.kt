/*
 * Replaces the view model's viewState with a copy whose sharedCover is the given bitmap.
 */
package com.raldanor.musicplayer.ui.home

import android.graphics.Bitmap

class BlurCoverUpdate(private val viewModel: RecommendViewModel, private val bitmap: Bitmap) {

    fun update() {
        viewModel.viewState = viewModel.viewState.copy(sharedCover = bitmap)
    }
}
