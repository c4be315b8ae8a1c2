/*
 * Holds one audio record: only id is required, and path, audioPath and flags can be reassigned
 * after construction.
 */
package app.database.entity

class AudioFileInfo(
    @JvmField val id: String,
    @JvmField var path: String = "",
    @JvmField var audioPath: String = "",
    @JvmField var flags: Int = 0,
    @JvmField val addTime: Long = 0,
    @JvmField val title: String = "",
)
