/*
 * Sends crash logs and analytics events to Firebase, and every logging method does nothing until
 * init has succeeded. Init runs in two guarded stages: first it gets the instances and custom
 * keys, then it sets user identity and enables collection. Only completing the second stage sets
 * mHasInit and stores the analytics instance.
 */
package com.raldanor.musicplayer.utils.crash

import app.analytics.AnalyticsManager
import app.context.AppContext
import app.util.SettingsStore
import android.content.Context
import android.os.Bundle
import app.crash.CrashCollector
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.github.prototypez.appjoint.core.ServiceProvider

@ServiceProvider
class FirebaseWrapper : CrashCollector {
    private var firebaseAnalytics: FirebaseAnalytics? = null
    private var mHasInit: Boolean = false

    override fun init() {
        val fa: FirebaseAnalytics
        val crashlytics: FirebaseCrashlytics
        val params: Map<String, String>
        val aid: String?

        try {
            fa = FirebaseAnalytics.getInstance(AppContext.appContext)
            crashlytics = FirebaseCrashlytics.getInstance()


            // 记录调试模式
            crashlytics.setCustomKey("debug", SettingsStore.isDebugMode)

            // 增加属性
            params = AnalyticsManager.collectParams()
            params.forEach { entry ->
                crashlytics.setCustomKey(entry.key, entry.value)
            }
            aid = params["aid"]
        } catch (e: Throwable) {
            // Setup failures are ignored
            return
        }

        try {
            fa.also {
                // Without an aid param no user ID is set, but the cha and sub properties are still
                // written.
                if (aid != null) {
                    crashlytics.setUserId(aid)
                    it.setUserId(aid)
                }
                it.setUserProperty("cha", params["cha"])
                it.setUserProperty("sub", params["sub"])
            }
            crashlytics.setCrashlyticsCollectionEnabled(true)
            mHasInit = true
            firebaseAnalytics = fa
        } catch (e: Throwable) {
            // Setup failures are ignored
        }
    }

    override fun log(msg: String) {
        if (mHasInit) FirebaseCrashlytics.getInstance().log(msg)
    }

    /**
     * Events go through the analytics instance stored by init, which is null until init succeeds.
     */
    override fun logEvent(context: Context, event: String, bundle: Bundle?) {
        if (mHasInit) firebaseAnalytics?.logEvent(event, bundle)
    }

    fun logException(e: Throwable) {
        if (mHasInit) FirebaseCrashlytics.getInstance().recordException(e)
    }
}
