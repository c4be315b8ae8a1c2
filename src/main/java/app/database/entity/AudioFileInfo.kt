package app.database.entity

/**
 * Plain class, so instances compare by reference; addTime defaults to zero, not now.
 */
class AudioFileInfo(
    val id: String,
    var path: String = "",
    var audioPath: String = "",
    var flags: Int = 0,
    val addTime: Long = 0,
    val title: String = "",
)
