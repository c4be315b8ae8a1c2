package app.music.ui

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.context.AppContext
import app.intent2.isEmptyWithLog as isEmptyShowing
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

// What EditViewModel (the tag editor's view model, Java) calls: the state's copies, the empty-name
// check and its two jobs (the save, MusicEditSaveJob.kt's musicEditSave, and the picked cover).

fun UserEditAudioData.withSongName(value: String) = copy(userSongName = value)

fun UserEditAudioData.withArtist(value: String) = copy(userArtist = value)

fun UserEditAudioData.withAlbum(value: String) = copy(userAlbum = value)

fun UserEditAudioData.withClarifyCover(value: String?) = copy(clarifyCover = value)

/** True (and a toast of [resId]) when [value] is empty. */
fun isEmptyWithLog(resId: Int, value: String): Boolean = value.isEmptyShowing(resId)

/** The song the dialog edits, by the name the save reads. */
val EditViewModel.editItem: UIAudioInfo?
    get() = audioInfo

/** Saves the edit off the main thread (Room refuses it); the save itself reports on Main. */
fun launchSave(viewModel: EditViewModel, onDismiss: (Boolean) -> Unit) {
    viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.musicEditSave(onDismiss) }
}

/**
 * Copies the picked image into the app's cover folder and makes it the song's cover (the path with
 * the "customcover" mark, as the other edit page stores it); a failed copy leaves the cover.
 */
fun launchCoverUpdate(viewModel: EditViewModel, uri: Uri) {
    viewModel.viewModelScope.launch {
        val cover = withContext(Dispatchers.IO) {
            val context = AppContext.getAppContext()
            val dir = File(context.filesDir, "cover").apply { mkdirs() }
            val file = File(dir, "${uri.hashCode()}.png")
            runCatching {
                context.contentResolver.openInputStream(uri)?.use { input ->
                    file.outputStream().use { input.copyTo(it) }
                }
            }.onFailure { file.delete() }
            if (file.exists()) "${file.absolutePath}customcover" else null
        }
        if (cover != null) viewModel.state = viewModel.state.copy(userSongCover = cover)
    }
}

/** The song's original names; the album is required on save only when it had one. */
class DorreRixData(album: String = "") {
    @JvmField
    val albumState: MutableState<String> = mutableStateOf(album)
}
