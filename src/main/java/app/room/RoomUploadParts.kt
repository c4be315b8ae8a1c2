package app.room

import app.config5.AppInfo
import app.music.ui.UIAudioInfo
import kotlin.jvm.internal.Ref

// The names the create and edit room pieces give the uploader and its helpers.

/** The uploader of the create and edit room pages (ThreadPoolUploader, the name its pieces were compiled under). */
typealias FileUploader = ThreadPoolUploader

/** The token sent with each upload-URL request: the device id, as the app's other uploads send it. */
internal object TokenInitializer : () -> String {
    override fun invoke(): String = AppInfo.deviceId
}

/** Uploads [uploader]'s files and reports the result to its listener. */
internal suspend fun threadPoolUploadStart(uploader: FileUploader) = ThreadPoolUploadStart(uploader).start()

/** Creates the room once its songs and covers are uploaded; [coverPath] is the local path of the room cover. */
internal suspend fun uploadCoverRequest(
    viewModel: CreateRoomViewModel,
    coverPath: String,
    urlMap: Map<String, String>,
    songs: List<UIAudioInfo>
) = createRoomSubmit(viewModel, Ref.ObjectRef<String>().apply { element = coverPath }, urlMap, songs)

internal fun UIAudioInfo.getAudioInfo() = audioInfo

internal fun UIAudioInfo.artist() = getArtist()
