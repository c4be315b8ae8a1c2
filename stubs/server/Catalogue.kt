package server

import com.google.gson.JsonObject

/**
 * Stand-in for the app's song-metadata database (song/match_all_list), which can't be had here: the titles sent are
 * matched against the small catalogue file catalogue.tsv (title matched, song name, singer, album a line). A title
 * equal to an entry's, letter case, spaces and signs aside, gets that entry; every other title gets none.
 */
object Catalogue {
    private val entries by lazy {
        AppServer.dataFile("catalogue.tsv").readLines().filter { it.isNotBlank() }.map { it.split('\t') }
    }

    private fun key(title: String) = title.lowercase().filter { it.isLetterOrDigit() }

    /** {"<md5>":[entry]} for each md5 whose title [titles] gives matches an entry. */
    fun match(titles: JsonObject): Map<String, List<Map<String, Any?>>> = titles.entrySet().mapNotNull { (md5, title) ->
        val index = entries.indexOfFirst { key(it[0]) == key(title.asString) }
        if (index < 0) null else entries[index].let { (_, song, singer, album) ->
            md5 to listOf(mapOf("id" to index + 1, "song_name" to song, "singer" to singer, "album_name" to album,
                "md5" to md5, "file_name" to title.asString, "_score" to 1.0, "match_type" to 1))
        }
    }.toMap()
}
