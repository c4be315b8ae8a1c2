package app.ui.mine

import activity.toReadableDocument
import ads2.AdManager
import app.compose.getLocalizedString
import androidx.documentfile.provider.DocumentFile

/** A row of the audio converter's list: the first commit's VideoConvertData. */
typealias ConvertItem = VideoConvertData

/** The string of this resource id in the app's language. */
fun Int.localizedString(): String = getLocalizedString(this)

/** The document a SAF uri names, if it exists. */
fun toReadableDocument(path: String): DocumentFile? = path.toReadableDocument()

/** Loads the rewarded ad of [placementId] ahead of showing it. */
fun AdManager.loadReward(placementId: String) = preloadAd(placementId = placementId)

/** A video picked for conversion and not started yet. */
typealias PendingRequest = SelectVideoData
