/*
 * Holds the state of one web page view as Compose MutableState fields, so composables that read
 * them recompose when the view, content, load state, title, icon or error changes.
 */
package app.loading

import android.os.Bundle
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList

class WebContentState(webContent: ShareItem) {
    /**
     * A plain Bundle rather than snapshot state, so writing it triggers no recomposition.
     */
    var savedState: Bundle? = null
    val webView: MutableState<WebView?> = mutableStateOf(null)
    val webContent: MutableState<ShareItem?> = mutableStateOf(webContent)
    /**
     * Starts as CompleteState before any load begins.
     */
    val loadingState: MutableState<LoadState?> = mutableStateOf(LoadState.CompleteState)
    val pageTitle: MutableState<String?> = mutableStateOf(null)
    val pageIcon: MutableState<Any?> = mutableStateOf(null)
    val navigationEvents = SnapshotStateList<CoroutineErrorHandler>()
    val errorState: MutableState<ErrorContent?> = mutableStateOf(null)
}
