package app.music.ui

import app.audio.model.AudioFolderInfo

/**
 * A folder row of the folder lists: its display name, its path, the folder's audio summary and the
 * shortened path shown under the name (filled on first display).
 */
data class UiFolderInfo(
    val name: String,
    val path: String,
    val audioInfo: AudioFolderInfo,
    var uiPath: String = ""
) {
    /** The lazy lists' content type of a folder row (ads in the same list have their own). */
    fun contentType(): Any? = "folder"
}
