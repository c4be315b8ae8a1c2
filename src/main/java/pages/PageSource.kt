package pages

import app.music.ui.PlaylistType

/** The song lists a results page can show, by the list type that loads them. */
enum class PageSource(val listType: PlaylistType) {
    /** The local search's results (AudioDataManager's search list). */
    Search(PlaylistType.Search),
}
