package media

/**
 * Kinds of media list query (MediaQuery.type, VideoQuery.queryType). MEDIA is the video name of
 * ALL, FILTERED the video name of STATE.
 */
object QueryType {
    const val ALL = 1
    const val MEDIA = 1
    const val FOLDER = 2
    const val KEYWORD = 3
    const val MIX = 4
    const val PLAYLIST = 5
    const val STATE = 6
    const val FILTERED = 6
    const val GENRE = 7
    const val ARTIST = 8
}
