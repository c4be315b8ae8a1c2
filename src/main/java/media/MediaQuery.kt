package media

/**
 * One audio list query: its kind (QueryType), sort, and the filters that kind reads. states (or
 * statuses) are the song_status values listed, syncStatuses the playlist rows' sync_status values.
 */
data class MediaQuery(
    val type: Int,
    val sortType: SortField,
    val isDesc: Boolean,
    val keyword: String? = null,
    val folderPaths: List<String>? = null,
    val states: List<Int>? = null,
    val playlistId: String? = null,
    val statuses: List<Int>? = null,
    val syncStatuses: List<Int>? = null,
    val album: String? = null,
    val artist: String? = null,
    val limit: Int = -1,
) {
    /** The song_status values the list shows; the visible ones (0 and 2) when none are given. */
    val minBatchSize: List<Int>
        get() = states ?: statuses ?: listOf(0, 2)

    /** The sync_status values of the playlist rows shown; all but the deleted ones by default. */
    val playlistType: List<Int>
        get() = syncStatuses ?: listOf(0, 1, 2)
}
