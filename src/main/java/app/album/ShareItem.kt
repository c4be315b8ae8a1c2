package app.album

import app.music.ui.UIAudioInfo

/** A song row of the album page: the list items it shows and plays (AppUtils.toAudioItem of each song). */
typealias ShareItem = UIAudioInfo
