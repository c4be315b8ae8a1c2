/*
 * Turns WebView events from the shared TabManager into screen state, queued audio downloads,
 * history rows and bookmark checks for whichever tab is current. It also copies the download task
 * count and BrowserState.playState into viewState. UI actions come in through dispatch. Database
 * work runs on Dispatchers.IO through the task classes, which write their results back into this
 * model's viewState. onCleared resets the shared BrowserState.
 */
package com.raldanor.browser.ui

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.raldanor.base.Pages
import com.raldanor.browser.db.BrowserDatabase
import com.raldanor.browser.download.Download
import com.raldanor.browser.download.DownloadViewState
import com.raldanor.browser.download.ParseDownloadViewState
import app.logging.Logger
import app.compose.NavigationHelper as Router
import dc.SourceType
import gc.BrowserState
import jc.BrowserTab
import jc.TabManager
import jj.guessFileName
import jj.textExtensions
import kc.ViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lc.BrowserConfig
import lc.ImageCache
import mc.WebViewCallback
import mo.decodeUrl
import mo.toSourceUrl
import mo.urlHost
import app.analytics.AnalyticsManager
import app.util.AnalyticsEvents as Analytics
import java.io.File
import java.net.URLConnection

class BrowserViewModel : ViewModel() {

    /**
     * Each update replaces the whole object through copy, so Compose observers recompose; fields
     * are never mutated in place.
     */
    var viewState by mutableStateOf(ViewState())

    val downloadViewState = DownloadViewState()
    /**
     * Lazy, so the parse state and its binding to viewModelScope exist only after first access.
     */
    val parseDownloadViewState by lazy { ParseDownloadViewState(viewModelScope) }


    init {
        // Assigning replaces any callback already installed on the shared TabManager, so the model
        // that was created last receives every WebView event.
        TabManager.webCallback = object : WebViewCallback {
            // Returning false declines every request to open a new window.
            override fun onCreateWindow(resultMsg: Message?): Boolean {
                return false
            }

            override fun onShowCustomView(
                view: View?,
                requestedOrientation: Int,
                callback: WebChromeClient.CustomViewCallback?
            ) {

            }

            override fun onHideCustomView() {

            }

            override fun onCloseWindow() {

            }

            override fun onProgressChanged(newProgress: Int) {
                // WebView reports 0..100 and state holds a fraction, e.g. 45 becomes 0.45.
                viewState = viewState.copy(progress = newProgress * 1f / 100)
            }

            // Intercepts only navigations to audio files: it queues a download and returns true to
            // cancel the load; every other case returns false and the WebView loads normally.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                val source = currentTab.url().toSourceUrl()
                if (url.isNullOrEmpty()) {
                    return false
                }
                // A parse failure becomes null, and a null scheme fails the check, so non-http(s)
                // links go straight to the WebView.
                val uri = runCatching { Uri.parse(url) }.getOrNull()
                if (!arrayOf("http", "https").contains(uri?.scheme)) {
                    return false
                }
                // Decoding twice exposes the extension of double-encoded URLs, e.g. "%252Emp3"
                // becomes "%2Emp3" and then ".mp3".
                val decodedUrl = url.decodeUrl().decodeUrl()
                var extension: String? = MimeTypeMap.getFileExtensionFromUrl(decodedUrl)
                if (extension.isNullOrEmpty()) {
                    // Fall back to whatever follows the last dot
                    val dotIndex = decodedUrl.lastIndexOf(".")
                    if (dotIndex >= 0) {
                        // For example "/track.v2.mp3" gives "mp3"; with no dot the extension stays
                        // empty, the MIME type becomes "" and the method returns false.
                        extension = decodedUrl.substring(dotIndex + 1, decodedUrl.length)
                    }
                }
                val mimeType =
                    extension?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) } ?: ""
                if (!mimeType.startsWith("audio")) {
                    return false
                }
                // The name is cut from the raw, undecoded URL after its last "/", so any query
                // text stays in the name.
                val separatorIndex = url.lastIndexOf(File.separator)
                val fileName = if (separatorIndex != -1) url.substring(separatorIndex + 1) else url
                downloadViewState.addDownload(url, fileName, mimeType, source)
                return true
            }


            // Persists the tab's new URL, then records history and refreshes the bookmark flag for
            // that URL.
            override fun doUpdateVisitedHistory(url: String, isReload: Boolean) {
                val tab = currentTab
                tab.urlState.value = url
                TabManager.save(tab)

                saveHistory(url)
                checkBookmarkState(url)

            }

            // Every download is logged, but only those resolving to an "audio/" type are queued;
            // the others are dropped.
            override fun onDownloadStart(
                url: String?, userAgent: String?, contentDisposition: String?,
                mimetype: String?, contentLength: Long
            ) {
                val source = currentTab.url().toSourceUrl()
                if (url.isNullOrEmpty()) {
                    return
                }
                // Semicolons are stripped from the guessed name before it is checked.
                var fileName = guessFileName(url, contentDisposition, mimetype)?.replace(";", "")
                // A guess containing the generic "downloadfile" name is replaced by the header's
                // filename part when one exists.
                if (contentDisposition != null && contentDisposition.contains("filename")
                    && fileName?.contains("downloadfile") == true
                ) {
                    // Take the name from the Content-Disposition header instead
                    val part = contentDisposition.split(";").firstOrNull { it.contains("filename") }
                    if (part != null) {
                        // E.g. ` filename="Song.mp3"` gives `Song.mp3`, and
                        // `filename*=UTF-8''Song.mp3` loses its prefix case-insensitively, leaving
                        // `''Song.mp3`, then `Song.mp3`; percent escapes are not decoded.
                        fileName = part.trim()
                            .replace("filename=", "")
                            .replace("filename*=utf-8", "", true)
                            .replace("y2mate.com%20-%20", "")
                            .removeSurrounding("\"")
                            .removePrefix("''")
                            .trim()
                    }
                }
                // A name still holding the placeholder is blanked rather than passed on.
                if (fileName?.contains("downloadfile") == true) {
                    fileName = ""
                }
                val mimeType = when (mimetype) {
                    // Generic binary types: guess the real type from the file name
                    "octet/stream", "application/octet-stream", "application/force-download" -> {
                        // The suffixes are removed wherever they appear, e.g. "clip.mp3.tmp"
                        // becomes "clip.mp3", which guesses "audio/mpeg" and is queued.
                        val name = (fileName ?: url).replace(".tmp", "").replace(".xdl", "")
                        val guessed = URLConnection.guessContentTypeFromName(name)
                        if (!guessed.isNullOrEmpty()) {
                            guessed
                        } else {
                            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(name)
                            // Listed text extensions get a synthetic type such as "text/<ext>";
                            // anything else stays generic binary and is not queued.
                            if (textExtensions.contains(fileExtension)) {
                                "text/$fileExtension"
                            } else {
                                "application/octet-stream"
                            }
                        }
                    }

                    else -> mimetype ?: ""
                }
                Logger.d("view download $fileName - $mimeType - $url")
                // This path requires the "audio/" prefix with a slash, while
                // shouldOverrideUrlLoading accepts any type starting with "audio".
                if (mimeType.startsWith("audio/")) {
                    downloadViewState.addDownload(url, fileName, mimeType, source)
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                Logger.d("page start: $url")
                // The bookmark flag is refreshed at page start as well as on history updates, so
                // it follows the new page before loading finishes.
                checkBookmarkState(url!!)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                Logger.d("page finish: $url")
            }

            override fun onReceivedIcon(icon: Bitmap?) {
                icon?.let { updateWebIcon(it) }
            }

            override fun onReceivedTouchIconUrl(url: String, precomposed: Boolean, icon: Bitmap?) {
            }

            override fun onReceivedTitle(title: String?) {
                title?.let {
                    updateWebTitle(it)
                }
            }

        }

        // Mirrors the download task count into state for as long as viewModelScope lives.
        viewModelScope.launch {
            Download.taskCountLiveData.asFlow().collect {
                viewState = viewState.copy(downloadCount = it)
            }
        }
        viewModelScope.launch {
            BrowserState.playState.collect {
                viewState = viewState.copy(playState = it)
                // Only playState 2 can show the player, and only while
                // BrowserConfig.isFloatPlayerShow is set; the flag is then cleared, so each
                // setting shows the player once.
                viewState = viewState.copy(showPlayer = if (it == 2) BrowserConfig.isFloatPlayerShow else false)
                if (viewState.showPlayer) {
                    BrowserConfig.isFloatPlayerShow = false
                }

                // Every other play state also hides the download icon.
                if (it != 2) {
                    viewState = viewState.copy(showDownloadIcon = false)
                }
            }
        }
    }

    /**
     * Read anew on each access, so after a tab switch every callback acts on the tab that is
     * current at call time.
     */
    val currentTab: BrowserTab
        get() = TabManager.currentTab.value

    suspend fun initTab(context: Context, fromWhere: String, searchContent: String) {
        // The tab reloads only for new search content; a repeated identical call skips the reload,
        // though an empty string reloads every time. The ad loads on every call.
        if (this.searchContent.isEmpty() || this.searchContent != searchContent) {
            this.searchContent = searchContent
            TabManager.loadTab(context, fromWhere, searchContent)
        }
        loadAd()
    }

    private fun loadAd() {
        AnalyticsManager.loadAd("download_interstitial")
    }

    /**
     * Time of the last accepted icon, used by the one-second throttle in updateWebIcon.
     */
    var lastUpdate = 0L
    private var searchContent = ""

    /**
     * Icons arriving within 1000 ms of the last accepted one are dropped. Otherwise the icon is
     * cached, and a bookmark for the URL that has no logo gets the cached one.
     */
    fun updateWebIcon(icon: Bitmap) {
        if (System.currentTimeMillis() - lastUpdate < 1000) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val tab = currentTab
            lastUpdate = System.currentTimeMillis()
            val logo = withContext(Dispatchers.IO) { ImageCache.cacheBitmap(tab.url(), icon) }
            if (logo != null) {
                val url = tab.url()
                val bookmark = BrowserDatabase.instance.bookmarkDao().getBookmark(
                    url,
                    "$url/",
                    url.removeSuffix("/")
                )
                if (bookmark != null && (bookmark.logo.isNullOrEmpty())) {
                    bookmark.logo = logo
                    BrowserDatabase.instance.bookmarkDao().update(bookmark)
                    Logger.notifyBookmarkChanged()
                }
            }
        }
    }

    /**
     * Routes UI actions to the current tab; GoBack and any unlisted action do nothing here.
     */
    fun dispatch(action: BrowserAction) {
        val tab = currentTab
        when (action) {
            BrowserAction.GoBack -> {}
            BrowserAction.GoForward -> {
                // Does nothing when the tab has no WebView or no forward history.
                tab.webView()?.let {
                    if (it.canGoForward()) {
                        it.goForward()
                    }
                }
            }
            BrowserAction.Refresh -> refresh()
            BrowserAction.ToggleBookmark -> switchBookmark()
            BrowserAction.Share -> {
                Router.share(tab.url(), "web_browser", Pages.WEB_BROWSER)
            }
            BrowserAction.OpenWeb -> {
                Router.navigate(SourceType.Browser.path + "/web")
            }

            is BrowserAction.DownloadIconClick -> {
                // The icon's visibility follows action.show, and the click event is logged only
                // when the icon is shown.
                viewState = viewState.copy(showDownloadIcon = action.show)
                if (action.show) {
                    Analytics.logEvent(
                        "download_icon_click",
                        null,
                        null,
                        null,
                        tab.url().urlHost(),
                        null,
                        null,
                        null,
                        tab.url()
                    )
                }
            }

            BrowserAction.HideDownloadPanel -> viewState = viewState.copy(showPlayer = false)

            else -> {}
        }
    }

    private fun refresh() {
        currentTab.webView()?.reload()
    }

    private fun switchBookmark() {
        // The task looks up and changes the bookmark off the main thread, then writes the
        // bookmarked flag back into this model.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                ToggleBookmarkTask(TabManager.currentTab.value, this@BrowserViewModel).invoke()
            }
        }
    }

    /**
     * Sets bookmarked from the same three-variant lookup; the database read runs on IO and the
     * state update on the launching context.
     */
    fun checkBookmarkState(url: String) {
        viewModelScope.launch {
            val bookmark = withContext(Dispatchers.IO) {
                BrowserDatabase.instance.bookmarkDao().getBookmark(
                    url,
                    "$url/",
                    url.removeSuffix("/")
                )
            }
            viewState = viewState.copy(bookmarked = bookmark != null)
        }
    }

    fun compareUrl(one: String, other: String): Boolean {
        var n1 = one
        val pn1 = one.indexOf("://")
        if (pn1 > 0) {
            n1 = one.substring(pn1 + "://".length)
        }
        var n2 = other
        val pn2 = other.indexOf("://")
        if (pn2 > 0) {
            n2 = other.substring(pn2 + "://".length)
        }
        return n1 == n2
    }


    fun saveHistory(url: String) {
        // Skips the fixed home URL and anything not starting with "http", such as "about:blank".
        if (url == "https://www.google.com/" || !url.startsWith("http")) {
            return
        }
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                SaveHistoryTask(this@BrowserViewModel, url).invoke()
            }
        }
    }

    /**
     * Stores and persists the title on the tab, then updates saved record titles unless the tab is
     * on the fixed home URL.
     */
    fun updateWebTitle(title: String) {
        viewModelScope.launch {
            val tab = currentTab
            tab.titleState.value = title
            TabManager.save(tab)
            if (tab.url() != "https://www.google.com/")
                updateRecordTitle(tab)
        }
    }

    suspend fun updateRecordTitle(tab: BrowserTab) {
        withContext(Dispatchers.IO) {
            UpdateRecordTitleTask(tab, this@BrowserViewModel).invoke()
        }
    }

    /**
     * Resets the shared source and playState to 0 so no stale playback state outlives this screen.
     */
    override fun onCleared() {
        super.onCleared()
        BrowserState.setSource("")
        BrowserState.playState.value = 0
    }
}
