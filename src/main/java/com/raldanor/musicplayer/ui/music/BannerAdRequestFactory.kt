/*
 * Builds a fresh AdRequest with ad enabled for the play-detail banner placement.
 */
package com.raldanor.musicplayer.ui.music

/**
 * 创建Banner Ad Request
 */
val BannerAdRequestFactory = {
    AdRequest().apply {
        ad = true
        placementId = "play_detail_banner"
    }
}
