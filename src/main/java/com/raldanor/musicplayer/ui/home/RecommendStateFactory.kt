/*
 * Function object that builds a fresh default RecommendState on each call.
 */
package com.raldanor.musicplayer.ui.home

import recommend.RecommendState

object RecommendStateFactory : () -> RecommendState {
    override fun invoke() = RecommendState()
}
