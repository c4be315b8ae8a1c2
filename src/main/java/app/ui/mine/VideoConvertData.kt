/*
 * Holds one video conversion entry: its id, source path, title, a changeable audioPath, and
 * Compose states for progress (starting at 0f) and status (starting at 0).
 */
package app.ui.mine

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class VideoConvertData(
    val id: String,
    val path: String = "",
    var audioPath: String = "",
    val title: String = "",
    val progress: MutableState<Float> = mutableStateOf(0f),
    val status: MutableState<Int> = mutableStateOf(0)
) {
    // Equality and hash use the id alone
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An object of a different runtime class, such as a subclass, never compares equal.
        // Because progress and status are left out, updating them does not change equality or the
        // hash.
        if (javaClass != other?.javaClass) return false
        other as VideoConvertData
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
