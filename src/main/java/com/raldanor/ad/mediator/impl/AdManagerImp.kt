/*
 * Loads the placement configuration and builds ad loaders for placement ids. initAd stores the SDK
 * config and fills MediatorSettings, then reads the local config and calls updateConfig. The local
 * config comes from a one-time move of JSON held in preferences into a cache file, or else from
 * that file, or else from the bundled asset outside test mode. updateConfig requests the server
 * config at once, or after connectivity returns. A good server reply replaces the config in
 * memory, is saved with a timestamp on a background thread, and resets placements in loaders
 * already kept in mLoaderMap.
 */
package com.raldanor.ad.mediator.impl

import ad.loader.AdLoader
import ad.loader.AdLoaderParallel
import ad.loader.NewsDao
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.collection.ArrayMap
import app.context.AppContext
import app.data.model.BaseRequestEntity
import com.raldanor.ad.mediator.entity.Placement
import com.raldanor.ad.mediator.entity.PlacementList
import app.ads.logLongInfo
import app.ads.logMediatorError
import app.net.RetrofitBuilder
import app.util.NetworkMonitor.isNetworkAvailable
import com.raldanor.ad.mediator.util.MediatorSettings
import ad.loader.AdReporter as ReportUtils
import threading.ThreadUtils
import app.util5.JsonUtils
import io.github.prototypez.appjoint.core.ServiceProvider
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.util.Collections
import ads.model.AdSdkConfig
import ads2.AdManager
import ads2.AdNetworks
import app.ads.admob2.AdMobAdapterFactory
import ads.model.AdError
import ads.model.AdLoaderFactory as AdManagerApi
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Ad manager
 *
 * Loads the placement config (cache file, bundled asset, server) and creates the ad loaders.
 */
@ServiceProvider
class AdManagerImp : AdManagerApi {

    companion object {
        private const val TAG = "AdManagerImp"

        /**
         * Used by reqConfig when the SDK config has no baseUrl and test is false.
         */
        private const val BASE_URL = "https://api.adserver.example/api/adserver/mediation/get/"

        /**
         * Used instead of BASE_URL when test is true.
         */
        private const val TEST_BASE_URL = "http://api-test.adserver.example/api/adserver/mediation/get/"

        /**
         * Set once the JSON stored under AD_CONFIG_KEY has been moved into the cache file, so that
         * move runs only once.
         */
        private const val HAS_MIGRATE_DATA = "has_migrate_data"
        private const val DEFAULT_CONFIG_FILE_NAME = "ad_mediation_default_config"
        /**
         * Millis of the last saved server config, written by savePlacements; reads as -1 when
         * nothing was ever saved.
         */
        private const val AD_CONFIG_UPDATE_TIME = "ad_config_update_time"
        private const val AD_CONFIG_KEY = "ad_config_key"
    }

    /**
     * Always assigned in the constructor, which is why the !! uses below hold.
     */
    private val sharedPreferences: SharedPreferences?
    private var placementListEntity: PlacementList? = null
    /**
     * Null until initAd runs; while null, createAdLoader returns null and reqConfig falls back to
     * the built-in endpoints.
     */
    private var adConfig: AdSdkConfig? = null
    private var configLastUpdateTime: Long = -1L
    /**
     * Counts consecutive transport failures; a response of any kind resets it, and so does the
     * third failure.
     */
    private var configRetry = 0
    /**
     * Stops a second request from starting while one is still in flight.
     */
    private var isConfigLoading = false
    /**
     * Once true, every later updateConfig run does nothing, so the server config is fetched at
     * most once for each instance.
     */
    private var hasUpdateConfig = false

    //缓存管理，广告加载管理
    private val mLoaderMap = ArrayMap<String, ads.model.AdLoader>()

    constructor() {
        sharedPreferences =
            AppContext.getAppContext().getSharedPreferences("ad_sp", Context.MODE_PRIVATE)
    }


    /**
     * Builds a new File object on each access, always for the same path in the app's files
     * directory.
     */
    private val configCacheFile: File
        get() = File(
            AppContext.getAppContext().filesDir,
            "ad_mediation_config"
        )

    /**
     * 加载广告配置信息
     *
     * @param context 上下文
     * @return 上次更新时间
     */
    private fun initPlacements(context: Context): Long {
        var adConfigStr: String? = ""
        // A value above zero means a server config was saved before; on a fresh install it is -1
        // and the move below is skipped.
        val lastUpdateTime = sharedPreferences!!.getLong(AD_CONFIG_UPDATE_TIME, -1)
        if (lastUpdateTime > 0 && !sharedPreferences.getBoolean(HAS_MIGRATE_DATA, false)) {
            //case used for migrate data
            adConfigStr =
                sharedPreferences.getString(
                    AD_CONFIG_KEY,
                    if (MediatorSettings.isTestMode) "" else reqConfigFromAssets(context)
                )
            if (!TextUtils.isEmpty(adConfigStr) && adConfigStr != null) {
                // A write failure is swallowed; the string read from preferences is still parsed
                // below on this run.
                runCatching { configCacheFile.writeText(adConfigStr) }
            }
            val editor = sharedPreferences.edit()
            editor.putBoolean(HAS_MIGRATE_DATA, true)
            // Blanks the old key so the JSON is no longer kept in preferences.
            editor.putString(AD_CONFIG_KEY, "")
            editor.apply()
        }
        // Empty when there was nothing to move, so the cache file is read, and if that is also
        // empty the asset is read.
        if (TextUtils.isEmpty(adConfigStr)) {
            // case normal path
            adConfigStr = runCatching { configCacheFile.readText() }.getOrElse { "" }
            if (TextUtils.isEmpty(adConfigStr)) {
                // the bundled default config is only used outside test mode
                adConfigStr = if (MediatorSettings.isTestMode) "" else reqConfigFromAssets(context)
            }
        }
        // A null asset read also counts as empty here, which leaves placementListEntity unset.
        if (!TextUtils.isEmpty(adConfigStr)) {
            placementListEntity = JsonUtils.gson.fromJson(adConfigStr, PlacementList::class.java)
            sort(placementListEntity)
        }
        // Returns the stored timestamp, which does not say which of the three sources supplied the
        // config.
        return lastUpdateTime
    }


    private fun onFailed(error: AdError?) {
        // Reports only while a config is loaded, because the report carries its version.
        if (error != null && placementListEntity != null) {
            ReportUtils.report(error.code, "fail", placementListEntity!!.version)
        }
    }

    /**
     * Requests the placement config from the server.
     *
     * @param test whether the test server is used when no base url is configured
     */
    private fun reqConfig(test: Boolean) {
        logLongInfo("ad-manager", "reqConfig:$test")
        val sdkConfig = adConfig
        // A configured baseUrl always wins, and the test flag only picks between the two
        // constants.
        val adConfigUrl: String? = if (sdkConfig == null || TextUtils.isEmpty(sdkConfig.baseUrl)) {
            if (test) TEST_BASE_URL else BASE_URL
        } else {
            sdkConfig.baseUrl
        }
        // The start report is sent before the in-flight check, so even a skipped call is reported;
        // a retry reports "restart".
        if (placementListEntity != null) {
            ReportUtils.report(
                0, if (configRetry == 0) "start" else "restart",
                placementListEntity!!.version
            )
        }
        if (isConfigLoading) {
            if (placementListEntity != null) {
                ReportUtils.report(101, "loading", placementListEntity!!.version)
            }
            return
        }
        isConfigLoading = true
        logLongInfo("ad-manager", "reqConfig, start load")
        val params: MutableMap<String, String> = HashMap()
        params["brd"] = Build.BRAND

        // The endpoint chosen above goes to fetchConfig as an argument, apart from the fixed host
        // given to the builder.
        val prepareCall = RetrofitBuilder("http://api-test.adserver.example/").create(
            NewsDao::class.java
        ).fetchConfig(adConfigUrl, params)

        prepareCall.enqueue(object : Callback<BaseRequestEntity<PlacementList>> {
            override fun onResponse(
                call: Call<BaseRequestEntity<PlacementList>>,
                response: Response<BaseRequestEntity<PlacementList>>,
            ) {
                // Any HTTP response, good or bad, ends the loading state and clears the retry
                // count.
                isConfigLoading = false
                configRetry = 0
                val body = response.body()

                // This is set even when the body reports failure, so a rejected config still stops
                // later updateConfig requests.
                if (response.isSuccessful && body != null) {
                    hasUpdateConfig = true
                }

                // The config is accepted only when HTTP and the body both report success and data
                // is present.
                if (response.isSuccessful && body != null && body.isSuccess && body.getData() != null) {
                    val data = body.getData()
                    if (data != null) {
                        // Sources are sorted before the config is saved and made active, matching
                        // what initPlacements does for local data.
                        sort(data)
                        ReportUtils.report(0, "suc", data.version)
                        // This is called before the assignment: it persists the config
                        // asynchronously and resets any loaders already created.
                        savePlacements(data)
                        placementListEntity = data
                        if (MediatorSettings.isTestMode) {
                            val placementListEntityStr =
                                JsonUtils.toJson(placementListEntity)
                            logLongInfo("AdManagerImp", "init config success:$placementListEntityStr")
                            logLongInfo("AdManagerImp", "init config success res len:" + placementListEntityStr.length)
                        } else {
                            logLongInfo("AdManagerImp", "init config success!")
                        }
                        return
                    }
                }
                // Reached on an HTTP error, a null body or a body that reports failure; this is
                // reported as code 4 and is not retried.
                logMediatorError("AdManagerImp", "init config onResponse failed:")
                onFailed(AdError(4))
            }

            override fun onFailure(call: Call<BaseRequestEntity<PlacementList>>, t: Throwable) {
                isConfigLoading = false
                logMediatorError("AdManagerImp", "init config failed:" + t.message)
                onFailed(AdError(2))
                // Retries go through updateConfig after 1000 ms: the first failure sets the count
                // to 1, the second to 2, and the third resets it to 0 with no further retry.
                if (configRetry < 2) {
                    configRetry += 1
                    Handler(Looper.getMainLooper()).postDelayed({ updateConfig() }, 1000)
                } else {
                    configRetry = 0
                }
            }
        })
    }

    /**
     * Reads the bundled asset line by line, adding CRLF after every line including the last; any
     * exception, such as a missing asset, yields null.
     */
    private fun reqConfigFromAssets(context: Context): String? {
        var br: BufferedReader? = null
        var isr: InputStreamReader? = null
        try {
            isr = InputStreamReader(
                context.resources.assets.open(
                    DEFAULT_CONFIG_FILE_NAME
                )
            )
            br = BufferedReader(isr)
            val builder = StringBuilder()
            var line: String? = ""
            while (br.readLine().also { line = it } != null) {
                builder.append(line).append("\r\n")
            }
            return builder.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                br?.close()
                isr?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return null
    }

    private fun savePlacements(adConfig: PlacementList?) {
        if (adConfig != null && sharedPreferences != null) {
            // The timestamp is taken when the background task runs, not when the reply arrived.
            ThreadUtils.execute {
                val lastUpdateTime = System.currentTimeMillis()
                val editor = sharedPreferences.edit()
                editor.putLong(AD_CONFIG_UPDATE_TIME, lastUpdateTime)
                editor.apply()
                val configJson = JsonUtils.toJson(adConfig)
                if (configJson != null) {
                    runCatching { configCacheFile.writeText(configJson) }
                }
            }
            // With no loaders created yet, only the disk copy needs updating.
            if (mLoaderMap.isEmpty()) {
                return
            }
            //修改内存
            for (placement in adConfig.placements) {
                // Only placements that already have a loader are reset; ids missing from the new
                // config leave their loaders untouched.
                val loader = mLoaderMap[placement.id]
                if (loader != null) {
                    logLongInfo("ad-manager", "resetPlacementInfo: " + placement.id)
                    loader.resetPlacement(placement, adConfig.version)
                }
            }
        }
    }

    fun getConfigVersionCode(): String {
        // Empty until some config has been loaded.
        return if (placementListEntity == null) "" else placementListEntity!!.version
    }

    /**
     * 配置文件排序
     *
     * @param adConfig
     */
    private fun sort(adConfig: PlacementList?) {
        val placements = adConfig?.placements
        if (adConfig == null || placements.isNullOrEmpty()) {
            return
        }
        for (i in 0 until placements.size) {
            // Null placements are skipped, and each placement's sources are sorted by their own
            // natural ordering.
            val placement = placements[i] ?: continue
            val adSources = placement.sources
            Collections.sort(adSources)
        }
    }

    fun getPlacementById(placementId: String?): Placement? {
        val placementList = placementListEntity
        val placements = placementList?.placements
        // Reads only the config already in memory and never loads one, so it returns null before
        // any config is present.
        if (placementList == null || placements.isNullOrEmpty()) {
            return null
        }
        for (i in 0 until placements.size) {
            val placement = placements[i] ?: continue
            // Returns the first match, scanning in order; empty ids never match.
            if (!TextUtils.isEmpty(placement.id) && placement.id == placementId) {
                return placement
            }
        }
        return null
    }

    /**
     * 检测广告id
     *
     * @param placementId  广告id
     * @return  true 存在， false 不存在
     */
    fun havePlacement(placementId: String?): Boolean {
        if (TextUtils.isEmpty(placementId)) {
            return false
        }
        // Loads the local config on demand, so this works before initAd, but it never contacts the
        // server.
        if (placementListEntity == null) {
            configLastUpdateTime = initPlacements(AppContext.getAppContext())
        }
        return getPlacementById(placementId) != null
    }

    /**
     * Applies the ad config, loads the local placements and requests the server config.
     *
     * @param adConfig
     */
    override fun initAd(adConfig: AdSdkConfig) {
        this.adConfig = adConfig
        // AdMob, the mediation's main network, is set up with the config's listener, which it runs
        // once its SDK is ready (AdManager then sends the preloads it held back).
        AdNetworks.admob = runCatching {
            AdMobAdapterFactory(AppContext.getAppContext(), adConfig.listener, AdManager.InterstitialListenerImpl())
        }.getOrNull()
        MediatorSettings.isTestMode = adConfig.isTest
        MediatorSettings.enabled = adConfig.enabled
        // Seconds are converted to milliseconds, for example 30 becomes 30000; the expiry uses a
        // Long multiplier.
        MediatorSettings.requestTimeoutMs = adConfig.timeoutSec * 1000
        MediatorSettings.cacheExpireMs = adConfig.expireSec * 1000L
        MediatorSettings.flag = adConfig.flag
        // The local config is loaded first, so loaders can be built from it while the server
        // request is pending.
        configLastUpdateTime = initPlacements(AppContext.getAppContext())
        updateConfig()
    }


    @Synchronized
    override fun createAdLoader(context: Context?, placementId: String?): ads.model.AdLoader? {
        val adConfig = adConfig
        if (context == null || TextUtils.isEmpty(placementId) || adConfig == null) {
            return null
        }
        val adapterMaker = adConfig.adapterFactory
        val placement = getPlacementById(placementId)
        placement ?: return null

        // For example, loadCount 3 gives AdLoaderParallel on the config's own placement object,
        // while 1 or 0 gives AdLoader on placement.clone() along with the context.
        val adLoader: ads.model.AdLoader =
            if (placement.loadCount > 1) AdLoaderParallel(
                placement,
                adapterMaker,
                placementListEntity!!.version
            ) else AdLoader(
                context,
                placement.clone(),
                adapterMaker,
                placementListEntity!!.version
            )
        // A second call for the same id replaces the earlier loader in the map.
        mLoaderMap.put(placementId, adLoader)
        return adLoader
    }

    fun updateConfig() {
        logLongInfo("ad-manager", "update-config")
        val context = AppContext.getAppContext()
        val runnable: Runnable = object : Runnable {
            override fun run() {
                logLongInfo("ad-manager", "onNetworkConnected")
                // The flag is checked when the runnable runs, so a delayed retry after a success
                // does nothing.
                if (hasUpdateConfig) {
                    return
                }
                // The test endpoint is used when no SDK config exists yet or the config is marked
                // as a test.
                reqConfig(adConfig == null || adConfig!!.isTest)
            }
        }

        // When online, the request starts on the calling thread; when offline, each call registers
        // a new receiver that removes itself after it fires.
        if (isNetworkAvailable(context)) {
            logLongInfo("ad-manager", "isNetworkConected")
            runnable.run()
        } else {
            logLongInfo("ad-manager", "network error, registerReceiver")
            val receiver =
                NetworkConnectedReceiver(context, runnable)
            context.registerReceiver(
                receiver,
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            )
        }
    }

    /**
     * Returns id and name pairs for loaders whose clearExpiredAds reports a change; the name is
     * empty when the id is no longer in the current config.
     */
    fun clearTimeoutCache(): List<Pair<String, String>> {
        val result: MutableList<Pair<String, String>> = ArrayList()
        mLoaderMap.entries.forEach { entry: MutableMap.MutableEntry<String, ads.model.AdLoader> ->
            if (entry.value.clearExpiredAds("user_clear")) {
                val s = entry.key
                val placement = getPlacementById(s)
                result.add(Pair(s, if (placement == null) "" else placement.name))
            }
        }
        return result
    }
}

/**
 * Runs the given action once the network is connected.
 */
class NetworkConnectedReceiver constructor(
    private val context: Context,
    private val runnable: Runnable?,
) :
    BroadcastReceiver() {
    /**
     * Checks availability with the stored context and unregisters through the delivered one; while
     * still offline the receiver stays registered and waits for the next change.
     */
    override fun onReceive(context: Context, intent: Intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
            logLongInfo("NetworkConnectedReceiver", "CONNECTIVITY_ACTION")
            if (isNetworkAvailable(this.context)) {
                context.unregisterReceiver(this)
                runnable?.run()
            }
        }
    }
}
