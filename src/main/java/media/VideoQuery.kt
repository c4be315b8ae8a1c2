package media

/**
 * One video list query: its kind (QueryType), sort field, which of the two sorted query variants
 * runs (sorted), and the filters that kind reads.
 */
data class VideoQuery(
    val queryType: Int,
    val sortField: SortField,
    val sorted: Boolean,
    val keyword: String? = null,
    val ids: List<String>? = null,
    val playlistId: String? = null,
    val sortOrder: Int = -1,
    val skipDetails: Boolean = false,
)
