package app.intent2

import android.net.Uri
import android.os.Environment
import app.context.AppContext

object StoragePaths {
    /**
     * Paths starting with {#Root} are relative to a root placeholder. recorderDir, recordDir and
     * recordingsDir end with a slash and the others do not, so check each one before appending a
     * file name.
     */
    val ringtoneDir = "{#Root}/" + Environment.DIRECTORY_RINGTONES + "/musicapp"
    const val recorderDir = "{#Root}/Music/Recorder/records/"
    const val recordDir = "{#Root}/Record/"
    const val soundsDir = "{#Root}/Sounds"
    const val recordingsDir = "{#Root}/Music/Recordings/"
    const val callRecordDir = "{#Root}/CallRecord"
    const val recordingsRootDir = "{#Root}/Recordings"

    /**
     * Built on first access, so AppContext must be ready by then. For example, package
     * com.example.app gives com.example.app.file_provider.
     */
    val fileProviderAuthority by lazy {
        AppContext.getAppContext().packageName + ".file_provider"
    }

    fun buildShareUrl(action: String?, path: String): String {
        // Percent-encodes path so its & and = cannot split the outer query. For example, "a b&c"
        // becomes "a%20b%26c".
        val encoded = Uri.encode(path)
        // action is inserted without encoding, and a null value becomes the literal text
        // "null".
        return "https://applink.example?utm_url=$encoded&utm_action=$action"
    }
}
