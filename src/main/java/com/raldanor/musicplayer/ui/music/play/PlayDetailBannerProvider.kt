package com.raldanor.musicplayer.ui.music.play

import ads2.AdItem as BannerAd

/**
 * Each call creates a new banner with BannerAd.create; nothing is cached here.
 */
object PlayDetailBannerProvider : () -> Any? by { BannerAd.create("play_detail_banner") }
