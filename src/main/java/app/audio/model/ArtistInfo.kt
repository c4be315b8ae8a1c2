/*
 * Groups an artist's name, id, track count and tracks; every field is nullable.
 */
package app.audio.model

import com.raldanor.ta.database.entity.audio.AudioInfo

data class ArtistInfo(
    val name: String? = "<unknown>",
    val id: String? = null,
    val audioCount: Int? = null,
    val audioList: List<AudioInfo>? = null,
)
