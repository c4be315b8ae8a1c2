package com.raldanor.musicplayer.ui.music

/**
 * 创建MusicPlayHelper
 */
val MusicPlayHelperFactory = {
    MusicPlayHelper()
}
