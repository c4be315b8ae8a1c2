package app.media.util

/** The list in consecutive chunks of at most size items (45 items by 20: 20, 20 and 5). */
fun <T> chunkList(size: Int, list: List<T>): List<List<T>> = list.chunked(size)
