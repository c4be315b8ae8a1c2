/*
 * Runs one game session in a WebView. loadLevel resets state and starts the init and network jobs.
 * startGame loads the game either from its url or through the local web server. loadUrl registers
 * the page's bridge handlers before loading. Progress flows through updateProgress into viewState,
 * and completion hides the progress page, preloads ads and reports. Failures end in
 * dismissLoading.
 */
package game.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.compose.getLocalizedString
import app.context.AppContext
import app.gameconfig.GameConfig
import app.server.WebServerManager
import app.util.AnalyticsEvents
import app.util.AppScopes
import app.util.toast
import ads2.AdManager
import com.raldanor.game.GameDataManager
import com.raldanor.game.R
import com.raldanor.game.ui.GameWebView
import game.server.WebServerStopCoroutine
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GamePlayViewModel : ViewModel(), GameBridgeCallbacks {
    /**
     * The JVM getter is renamed so the explicit getViewState() below does not clash with it. Every
     * update replaces the whole state through copy.
     */
    @get:JvmName("viewStateValue")
    var viewState by mutableStateOf(GamePlayViewState())
    val webView by lazy { GameWebView(AppContext.getAppContext(), null) }
    private var pendingCallback: (() -> Unit)? = null
    var gameInfo: UIGameInfo? = null
    /**
     * Milliseconds, read from GameConfig once on first use; for example, minLoadTimeSec 3 gives
     * 3000.
     */
    private val minProgressInterval by lazy { GameConfig().minLoadTimeSec * 1000L }

    fun getViewState(): GamePlayViewState = viewState

    fun loadLevel(levelId: Int, url: String, callback: (() -> Unit)?) {
        callback?.let { pendingCallback = it }
        // A repeated levelId keeps the current state and jobs. levelId starts at 0, so
        // loadLevel(0, ...) on a fresh model only stores the callback.
        if (this.levelId == levelId) return
        viewState = GamePlayViewState()
        this.levelId = levelId
        viewModelScope.launch(block = GamePlayInitJob(this, url, levelId))
        viewModelScope.launch(block = NetworkMonitorJob(this, levelId))
    }

    val progressValue = mutableStateOf(0)
    var levelId = 0

    var isLoading = false
    /** Keeps the no-network dialog from showing (the network monitor honours it); nothing sets it yet. */
    var suppressNoNetDialog = false
    var progressDone = false
    var startTime = 0L
    var onPageStart: Job? = null
    var lastReportTime = -1L
    var trackTimer = false

    fun startGame(gameInfo: UIGameInfo) {
        GameDataManager.loaded = false
        this.onPageStart?.cancel()
        progressDone = false
        isLoading = false
        startTime = System.currentTimeMillis()
        lastReportTime = -1L
        // Re-send 100% once the minimum load time has passed, since earlier updates were capped at 99.
        onPageStart = viewModelScope.launch { delay(minProgressInterval + 300); if (progressDone) updateProgress(100) }
        // Games without an offlineUrl load their url directly with isLoading false. The others go
        // through startServer, with FormatUrlAndLoad and LoadFailHandler as its callbacks.
        if (gameInfo.offlineUrl.isNullOrEmpty()) loadUrl(gameInfo.url) else WebServerManager.startServer(8081, true, FormatUrlAndLoad(this, gameInfo), LoadFailHandler(this, gameInfo))
    }

    /**
     * Only the server path, where isLoading is true, treats page finish as completion, and
     * progressDone makes this happen once.
     */
    override fun onReady() { GameDataManager.trackGameEvent("[webView] onPageFinish"); if (isLoading && !progressDone) { progressDone = true; updateProgress(100) } }

    override fun onFinish() {}

    override fun onResult(errorMessage: String) {
        GameDataManager.trackGameEvent("[webView] onPageFail $errorMessage")
        dismissLoading()
        AnalyticsEvents.report("load_game_fail", gameName = gameInfo?.title, levelId = levelId, result = if (gameInfo?.offlineUrl.isNullOrEmpty()) "0" else "1", extra = errorMessage)
    }

    override fun onCleared() {
        GameDataManager.loaded = false
        webView.destroy()
        WebServerManager.serverJob?.cancel()
        // The stop coroutine runs on AppScopes' scope because viewModelScope is cancelled once the
        // model is cleared.
        WebServerManager.serverJob = AppScopes.getScope().launch(block = WebServerStopCoroutine())
        pendingCallback = null
    }

    fun loadUrl(url: String) {
        // An empty url, such as a failed format in FormatUrlAndLoad, ends loading through
        // dismissLoading.
        if (url.isNullOrEmpty()) { dismissLoading(); return }
        webView.clearHistory()
        val bridge = webView.bridge
        // Only direct loads register page progress events. On the server path FormatUrlAndLoad has
        // already set isLoading, so onReady supplies the 100 instead.
        if (!isLoading) {
            bridge.b("onProgress", ProgressBridgeCallback { ok ->
                if (ok == 100) progressDone = true
                updateProgress(ok)
            })
        }
        // Passed to the hasInterstitial, hasRewardAd and adsClicked handlers, and raises
        // showNoNetDialog through viewModelScope.
        val onNoNet: () -> Unit = { viewModelScope.launch { viewState = getViewState().copy(showNoNetDialog = true) } }
        bridge.b("replayGame", GameActionBridge(0))
        bridge.b("nextLevel", NextLevelBridge(0))
        bridge.b("winGame", WinGameBridge())
        bridge.b("prepareReward", PrepareRewardBridge())
        bridge.b("hasInterstitial", HasInterstitialBridge(onNoNet))
        bridge.b("hasRewardAd", HasRewardAdBridge(onNoNet))
        bridge.b("showInterstitial", ShowInterstitialBridge())
        bridge.b("showReward", GameActionBridge(1))
        bridge.b("scoreUpdate", ScoreUpdateBridge())
        bridge.b("hasNetwork", NextLevelBridge(1))
        bridge.b("adsClicked", AdsClickedBridge(onNoNet))
        webView.setWebLoadListener(this)
        webView.loadUrl(url)
        GameDataManager.gameList
        GameDataManager.trackGameEvent("[webView] load url $url")
    }

    var showRetainDialog: Boolean get() = viewState.showRetainDialog; set(show) { viewState = getViewState().copy(showRetainDialog = show) }

    /**
     * pendingCallback is kept after it runs, so a later failure invokes it again.
     */
    fun dismissLoading() { toast(getLocalizedString(R.string.no_game_ads), true); pendingCallback?.invoke() }

    fun updateProgress(rawProgress: Int) {
        // Hold at 99% until the minimum load time has elapsed.
        val interceptDone = System.currentTimeMillis() - startTime < minProgressInterval
        // Example: with minLoadTimeSec 3, a page report of 100 at 1200 ms shows 99. The delayed
        // job from startGame then sends 100 at 3300 ms, once the cap has lifted.
        val actualProgress = if (interceptDone && rawProgress > 99) 99 else rawProgress
        viewModelScope.launch {
            // This is computed before the state changes, so only the step into 100 counts. The
            // progress shown never goes down.
            val firstFull = actualProgress == 100 && getViewState().progress < 100
            viewState = getViewState().copy(progress = if (actualProgress < getViewState().progress) getViewState().progress else actualProgress)
            // Only the first uncapped 100 runs the completion steps, so they wait for the minimum
            // load time.
            if (!firstFull) return@launch
            AdManager.preloadAd("game_interstitial")
            AdManager.preloadAd("game_reward")
            delay(200)
            viewState = getViewState().copy(showProgressPage = false)
            GameDataManager.loaded = true
            AnalyticsEvents.report("c_ingame", gameName = gameInfo?.title, levelId = levelId, result = if (gameInfo?.offlineUrl.isNullOrEmpty()) "0" else "1")
            // lastReportTime records completion only when trackTimer is set, and startGame resets
            // it to -1.
            if (trackTimer) lastReportTime = System.currentTimeMillis()
        }
    }
}
