/*
 * Each call asks AdItem.create for the home bottom banner slot.
 */
package com.raldanor.musicplayer.ui.music.play

import ads2.AdItem

object HomeBottomBannerProvider : () -> Any? by { AdItem.create("home_bottom_banner") }
