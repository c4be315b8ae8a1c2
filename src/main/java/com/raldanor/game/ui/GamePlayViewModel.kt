/*
 * Runs a game inside a web view and tracks its loading and play time. init looks up the game's
 * info off the main thread, then initWebView either loads the online URL or loads offline
 * resources and builds a local path, and loadWebView registers the JS bridge handlers before
 * loading the page. Progress comes from the page's onProgress handler when online, or from
 * onPageFinish when offline, and goes through updateProgress; the first time it reaches 100,
 * loading ends, ads are preloaded and play timing starts. A network collector sends the status to
 * the page, shows a no-network dialog while the game is not ready and restarts the load when the
 * network returns.
 */
package com.raldanor.game.ui

import android.text.TextUtils
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsManager
import app.context.AppContext
import app.util4.AppUtils
import com.raldanor.game.GameDataManager
import com.raldanor.musicplayer.R
import app.util.AnalyticsEvents as Analytics
import app.util.AppScopes as AppScope
import app.util.NetworkMonitor as NetworkChecker
import app.util.ToastUtils
import gameconfig.LoadConfig
import gameplay.AdsClickedHandler
import gameplay.GameInfo
import gameplay.JsHandler
import gameplay.NextLevelRewardHandler
import gameplay.ReplayGameHandler
import gameplay.RewardAdHandler
import gameplay.RewardNetworkHandler
import gameplay.ShowInterstitialHandler
import gameplay.ViewState
import gameplay.WebPageListener
import gameplay.WinScoreHandler
import gameregistry.GameRegistry
import gameresource.GameResources
import jsbridge.JsMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GamePlayViewModel : ViewModel(), WebPageListener {
    //game web view
    private var minLoadTimer: Job? = null
    val webView by lazy { GameWebView(AppContext.getContext(), null) }
    /**
     * min_game_load is multiplied by 1000 so it can be compared with millisecond clock differences
     * in updateProgress; for example, 3 becomes 3000.
     */
    val minLoadTime: Long by lazy { LoadConfig().min_game_load * 1000L }

    /**
     * Can run again for the same game from the network collector, so every readiness flag and
     * timestamp is reset before the new attempt.
     */
    fun initWebView(gameInfo: GameInfo) {
        GameDataManager.inGame = false
        minLoadTimer?.cancel()
        gameReady = false
        usingOffline = false
        startLoadTime = System.currentTimeMillis()
        startPlayTime = -1

        val url = gameInfo.url
        //set min load FL(fake loading) time
        minLoadTimer = viewModelScope.launch {
            // updateProgress holds 100 down to 99 until minLoadTime has passed, so this resends
            // 100 once that time is over. For example, with minLoadTime 3000, a page that is ready
            // at 1000 ms shows 99 until this fires at 3300 ms.
            delay(minLoadTime + 300)
            if (gameReady) {
                updateProgress(100)
            }
        }

        // A missing jumpUrl means the online URL is used; otherwise offline resources must be
        // loaded before there is a path to open.
        if (gameInfo.jumpUrl.isNullOrEmpty()) {
            loadWebView(url)
        } else {
            GameResources.load(
                onSuccess = {
                    usingOffline = true
                    val offlinePath = try {
                        // jumpUrl is a format pattern filled with the resource version; if
                        // formatting throws, the empty result makes loadWebView finish with an
                        // error.
                        String.format(gameInfo.jumpUrl!!, GameResources.resourceVersion)
                    } catch (ex: Throwable) {
                        ""
                    }
                    loadWebView(offlinePath)

                }, onFailed = {
                    finishOnError()
                    Analytics.report(
                        "load_game_fail",
                        title = gameInfo.title,
                        gameId = gameId,
                        jump = "1",
                        reason = it
                    )
                })
        }
    }


    fun loadWebView(url: String) {
        if (url.isEmpty()) {
            finishOnError()
            return
        }
        webView.clearHistory()
        // Only online pages report progress through the bridge; offline pages are marked ready in
        // onPageFinish instead.
        if (!usingOffline) {
            val onProgress: (Int) -> Unit = { progress ->
                if (progress == 100) {
                    gameReady = true
                }
                updateProgress(progress)
            }
            webView.bridge.register(
                "onProgress",
                JsHandler(onProgress, 1)
            )
        }
        //replayGame
        webView.bridge.register("replayGame", ReplayGameHandler)
        //nextLevel
        webView.bridge.register("nextLevel", NextLevelRewardHandler.nextLevel)
        //winGame
        webView.bridge.register("winGame", WinScoreHandler.winGame)
        //prepareReward
        webView.bridge.register("prepareReward", RewardNetworkHandler.prepareReward)
        //hasInterstitial
        val onRecommend: () -> Unit = {
            viewModelScope.launch {
                RecommendAction(this@GamePlayViewModel)
            }
        }
        webView.bridge.register("hasInterstitial", JsHandler(onRecommend, 0))
        //hasRewardAd
        webView.bridge.register("hasRewardAd", RewardAdHandler(onRecommend))
        //showInterstitial
        webView.bridge.register("showInterstitial", ShowInterstitialHandler)
        //showReward
        webView.bridge.register("showReward", NextLevelRewardHandler.showReward)
        //scoreUpdate
        webView.bridge.register("scoreUpdate", WinScoreHandler.scoreUpdate)
        //hasNetwork
        webView.bridge.register("hasNetwork", RewardNetworkHandler.hasNetwork)
        //adsClicked
        webView.bridge.register("adsClicked", AdsClickedHandler(onRecommend))

        // The listener is set before loadUrl so that the page's start, fail and finish callbacks
        // reach this view model.
        webView.setWebLoadListener(this)
        webView.loadUrl(url)
        AppUtils.log("game", "[webView] load url $url")
    }

    override fun onCleared() {
        super.onCleared()
        GameDataManager.inGame = false
        webView.destroy()
        GameResources.loadJob?.cancel()
        // The previous preload job is cancelled, and a new preload is started in an app-wide scope
        // so it keeps running after this view model is gone.
        GameResources.loadJob = AppScope.get().launch {
            GameResources.preload()
        }
        finishCallback = null
    }

    override fun onPageStart() {
    }

    override fun onPageFail(error: String?) {
        AppUtils.log("game", "[webView] onPageFail $error")
        finishOnError()
        Analytics.report(
            "load_game_fail",
            title = gameInfo?.title,
            gameId = gameId,
            jump = if (gameInfo?.jumpUrl.isNullOrEmpty()) "0" else "1",
            reason = error
        )
    }

    override fun onPageFinish() {
        AppUtils.log("game", "[webView] onPageFinish")
        // For offline pages, finishing the page is the ready signal; the gameReady guard stops
        // later finish events from sending 100 again.
        if (usingOffline && !gameReady) {
            gameReady = true
            updateProgress(100)
        }
    }


    fun onPagePause() {
        isPageResume = false
        if (startPlayTime > 0) {
            Analytics.report(
                "e_playtime",
                title = gameInfo?.title,
                gameId = gameId,
                jump = if (gameInfo?.jumpUrl.isNullOrEmpty()) "0" else "1",
                duration = ((System.currentTimeMillis() - startPlayTime) / 1000)
                    .coerceAtLeast(0)
                    .toString()
            )
        }
    }

    fun onPageResume() {
        isPageResume = true
        // While the game is still loading, the play timer is started by updateProgress instead,
        // once loading completes.
        if (!viewState.isLoading) {
            startPlayTime = System.currentTimeMillis()
        }
    }

    fun finishOnError() {
        ToastUtils.show(AppUtils.getString(R.string.error_and_retry))
        // If init never received a callback, or after onCleared has cleared it, only the toast is
        // shown.
        finishCallback?.invoke()
    }

    fun loadAd() {
        AnalyticsManager.preload("game_interstitial")
        AnalyticsManager.preload("game_reward")
    }

    /**
     * This is replaced only by a non-null argument to init, so later init calls without a callback
     * keep the earlier one.
     */
    private var finishCallback: (() -> Unit)? = null

    var isPageResume = false

    var gameId = 0
        private set
    var gameInfo: GameInfo? = null
    var viewState by mutableStateOf(ViewState())
    var gameReady = false
    private var startLoadTime = 0L
    val refreshWebView = mutableStateOf(0)
    var usingOffline = false

    //analytics
    var startPlayTime = -1L

    fun init(from: String, id: Int, finishCallback: (() -> Unit)? = null) {
        if (finishCallback != null) {
            this.finishCallback = finishCallback
        }
        // The callback is updated first, and then repeated calls for the current game id return
        // without reloading.
        if (gameId == id) {
            return
        }
        viewState = ViewState()
        gameId = id
        viewModelScope.launch {
            val jobResult = withContext(Dispatchers.IO) {
                val url = GameRegistry.gameUrls[id]
                val bean = GameDataManager.parseBean(url)
                // Returns null when the id is not in gameInfos; otherwise it returns a copy whose
                // jumpUrl comes from the parsed bean.
                GameDataManager.gameInfos.firstOrNull { it.id == id }?.let {
                    it.copy(jumpUrl = bean?.jumpInfo?.url)
                }
            }
            gameInfo = jobResult
            val gInfo = gameInfo
            if (gInfo == null) {
                finishOnError()
            } else {
                viewState = viewState.copy(
                    title = gInfo.title,
                    badge = gInfo.badge,
                    progress = 1,
                    showAd = gInfo.default_ads,
                )
                initWebView(gInfo)
            }
            val jump = if (gameInfo?.jumpUrl.isNullOrEmpty()) "0" else "1"
            // b_inload is reported even when the info lookup failed, and in that case jump is "0".
            Analytics.report(
                "b_inload",
                from = from,
                title = gameInfo?.title,
                gameId = id,
                jump = jump
            )
        }

        viewModelScope.launch {
            NetworkChecker.networkState().collect {
                val bridge = webView.bridge
                // The Boolean status is embedded as raw JSON; for example, true gives
                // {"status":true}.
                val data = "{\"status\":$it}"
                val message = JsMessage()
                if (!TextUtils.isEmpty(data)) {
                    message.data = data
                }
                if (!TextUtils.isEmpty("networkNotify")) {
                    message.handlerName = "networkNotify"
                }
                // queue the message until the bridge has started, otherwise send it right away
                val startupMessages = bridge.startupMessages
                if (startupMessages != null) {
                    startupMessages.add(message)
                } else {
                    bridge.dispatchMessage(message)
                }
                viewState = viewState.copy(
                    hasNetwork = it,
                    showNoNetDialog = !gameReady && !it
                )
                if (it) {
                    if (!gameReady) {
                        // Each online emission before the game is ready restarts the whole load.
                        gameInfo?.apply(::initWebView)
                    }
                }
                if (viewState.showNoNetDialog) {
                    Analytics.report("nonet_show", gameId = id, act = "load")
                }
            }

        }
    }


    fun showNoNetDialog(show: Boolean) {
        viewState = viewState.copy(showNoNetDialog = show)
    }

    fun showRetainDialog(show: Boolean) {
        viewState = viewState.copy(showRetainDialog = show)
    }

    fun updateProgress(value: Int) {
        // While minLoadTime has not passed, a value of 100 is held at 99, so loading cannot finish
        // early.
        val progress = if (System.currentTimeMillis() - startLoadTime < minLoadTime) {
            if (value > 99) 99 else value
        } else {
            value
        }
        viewModelScope.launch {
            // This is checked inside the coroutine against the current state, so only the first
            // change to 100 runs the ready steps.
            val firstFull = progress == 100 && viewState.progress < 100
            viewState = viewState.copy(
                progress = if (progress >= viewState.progress) progress else viewState.progress
            )
            if (firstFull) {
                loadAd()
                // This keeps the full bar in state for 200 ms before isLoading is cleared.
                delay(200)
                viewState = viewState.copy(isLoading = false)
                GameDataManager.inGame = true
                Analytics.report(
                    "c_ingame",
                    title = gameInfo?.title,
                    gameId = gameId,
                    jump = if (gameInfo?.jumpUrl.isNullOrEmpty()) "0" else "1"
                )
                // If the page is paused, the play timer is left for onPageResume to start.
                if (isPageResume) {
                    startPlayTime = System.currentTimeMillis()
                }
            }
        }
    }
}
