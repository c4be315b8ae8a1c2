package com.raldanor.musicplayer.ui.music.play

import ads2.AdItem

/**
 * Each call creates a new banner with AdItem.create; nothing is cached here.
 */
object PlayDetailBannerProvider : () -> Any? by { AdItem.create("play_detail_banner") }
