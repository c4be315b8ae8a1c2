/*
 * Shows a full-screen web ad for the ad id passed in the intent and lets page script call into the
 * activity through a JavaScript interface. onCreate builds the page URL from the config URL, the
 * ad id, a stored app value and the stored advertising id. It then reports the ad as shown through
 * the shared static callback. The page can call close or openBrowser. The back key is ignored, so
 * close, reached from script or the close button, is how the ad ends. Links opened from the page
 * go out as browsable intents, and on Huawei devices findBrowserPackage picks the browser package.
 */
package com.raldanor.ad.adtiming

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import activation.AttributionStore
import app.ads.lifecycleScope
import app.ads.control.AdTimingConfig
import app.compose.logInfoIfEnabled
import app.context.AppContext
import ads.adtiming.AdTimingInsListener
import ads.adtiming.AdTimingFactory
import com.raldanor.musicplayer.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AdTimingInsActivity : AppCompatActivity() {
    private var webView: WebView? = null
    private var closeButton: View? = null

    @JavascriptInterface
    fun close() {
        logInfoIfEnabled("ad-timing js close call", "ad_action")
        adCallback?.onAdClose()
        // Clearing the shared callback means a second close, from script or button, finishes again
        // without a second onAdClose.
        adCallback = null
        finish()
    }

    @JavascriptInterface
    fun openBrowser(url: String) {
        logInfoIfEnabled("ad-timing js openBrowser call $url", "ad_action")
        try {
            // Strings starting with intent are parsed as intent URIs, so the page can describe a
            // full intent; anything else becomes a plain view intent on the URL.
            val intent = if (url.startsWith("intent")) {
                Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            } else {
                Intent(Intent.ACTION_VIEW, Uri.parse(url))
            }
            intent?.run {
                if ("huawei".equals(Build.MANUFACTURER, true)) {
                    `package` = findBrowserPackage()
                }
                addCategory(Intent.CATEGORY_BROWSABLE)
                // Component and selector are cleared so the intent resolves only through its
                // action, data and the browsable category, not to a named activity; assigning
                // flags replaces any flags parsed from the URI with just NEW_TASK.
                component = null
                selector = null
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // onAdClick fires only after startActivity returns; a bad URI or a missing handler
            // lands in the catch, and no click is reported.
            startActivity(intent)
            adCallback?.onAdClick()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(null)
        // requestWindowFeature must run before setContentView, which is why the window is set up
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_adtiming_ins)
        val adId = intent.getStringExtra("ad_id")
        // Without an ad id there is no page to load, so the activity ends before the WebView is
        // touched and no callback fires.
        if (adId.isNullOrEmpty()) {
            finish()
            return
        }
        webView = findViewById(R.id.ad_webview)
        webView?.run {
            isFocusable = true
            isFocusableInTouchMode= true
            setBackgroundColor(0x0000000)
            webViewSetting()
            listener()
        }
        // The page reaches close and openBrowser under this name; onDestroy removes the interface
        // by the same string, so both must match.
        webView?.addJavascriptInterface(this, "js_adtiming_muso")
        webView?.loadUrl(StringBuilder().apply {
            append(AdTimingConfig().url)
            append("tml?pid=")
            append(adId)
            append("&")
            append("appk=")
            append(AdTimingFactory.storedValue)
            append("&did=")
            append(AttributionStore.spGaid)
        }.toString())
        // Shown is reported as soon as loading starts, not when the page has finished.
        adCallback?.onAdShown()
        closeButton = findViewById<View>(R.id.ad_close)?.apply {
            setOnClickListener { close() }
        }
        // When showClose is set the button becomes visible after closeDelay milliseconds;
        // otherwise it keeps the visibility given in the layout.
        if (AdTimingConfig().showClose) {
            lifecycleScope(this).launch {
                delay(AdTimingConfig().closeDelay.toLong())
                closeButton?.visibility = View.VISIBLE
            }

        }

    }

    override fun onDestroy() {
        webView?.run {
            // Removing the bridge and resetting the clients detaches the page from an activity
            // that is being destroyed.
            removeJavascriptInterface("js_adtiming_muso")
            stopLoading()
            webChromeClient = null
            webViewClient = WebViewClient()
        }
        super.onDestroy()
    }

    private fun WebView.webViewSetting() = settings.let { settings ->
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.blockNetworkImage = false
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.allowFileAccess = true
        settings.setBuiltInZoomControls(true)
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.displayZoomControls = false
        // A text zoom of 100 keeps the page at its own size whatever the system font scale is.
        settings.textZoom = 100
        settings.javaScriptEnabled = true
        settings.mediaPlaybackRequiresUserGesture = false
        // Third-party cookies are accepted for this WebView, since the call takes the view as its
        // argument.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
    }

    private fun WebView.listener() {
        // A default WebViewClient keeps navigation inside this WebView rather than handing links
        // to another app.
        webChromeClient = WebChromeClient()
        webViewClient = WebViewClient()
        settings.javaScriptEnabled = true
    }

    /**
     * With no super call the back key never finishes the activity.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // deny it
    }

    companion object {
        /**
         * Static and shared by every instance; it is set from outside, used for the shown, click
         * and close events, and nulled on close.
         */
        internal var adCallback: AdTimingInsListener? = null

        // Picks the browser package: Chrome if installed, else the last non-system browser, else a system one.
        private fun findBrowserPackage(): String? = mutableListOf<String>().run {
            var packageName: String? = null
            var packageNameSystem: String? = null
            var packageNameBrowser: String? = null
            val ctx = AppContext.get()
            val url = "https://"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            packageName =
                ctx.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    ?.activityInfo
                    ?.packageName
            // A default browser found here is used as is; the package android means the system
            // chooser resolved instead, so the installed handlers are scanned.
            if (packageName == null || packageName == "android") {
                for (act in ctx.packageManager.queryIntentActivities(intent, 0)) {
                    // System apps only update the system fallback and are never added to the list,
                    // so Chrome is matched only when it is not flagged as a system app.
                    if (act.activityInfo.flags.and(ApplicationInfo.FLAG_SYSTEM) != 0)  {
                        packageNameSystem = act.activityInfo.packageName
                        continue
                    }
                    val name = act.activityInfo.packageName
                    packageNameBrowser = name
                    add(name)
                }
                if (this.contains("com.android.chrome")) {
                    packageName = "com.android.chrome"
                } else {
                    if (null != packageNameSystem) {
                        packageName = packageNameSystem
                    }
                    // Checked after the system one so that a non-system browser wins. With
                    // several, the last in query order is kept: a system browser plus user
                    // browsers A then B gives B.
                    if (null != packageNameBrowser) {
                        packageName = packageNameBrowser
                    }
                }
            }
            packageName
        }
    }
}
