package com.raldanor.musicplayer.ui.music.play

import ads2.AdItem as BannerAd

/**
 * Same shape as PlayDetailBannerProvider, keyed by the home bottom banner name.
 */
object HomeBottomBannerProvider : () -> Any? by { BannerAd.create("home_bottom_banner") }
