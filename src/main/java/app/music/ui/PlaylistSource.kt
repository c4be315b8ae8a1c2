package app.music.ui

/** The song-list source under the name the list's row actions use (see PlaylistType). */
typealias PlaylistSource = PlaylistType
