package com.raldanor.base

import android.app.Application
import android.content.Context
import android.os.StrictMode
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import app.theme2.LocaleUtils
import app.theme2.ThemedContextWrapper
import app.util.SettingsStore as AppSettings
import split.SplitCompatManager
import java.util.Locale

abstract class BaseActivity : AppCompatActivity() {

    public final override fun attachBaseContext(newBase: Context?) {
        val curLanguageType = AppSettings.getLanguageType()
        // With no saved language, the device language is used and stored below, so later launches
        // keep it even if the device locale changes.
        val languageType = curLanguageType.ifEmpty {
            Locale.getDefault().language
        }
        if (curLanguageType.isEmpty()) {
            AppSettings.mmkv.putString("language_type", languageType)
        }
        // A null base is passed to super unchanged and gets no locale or theme wrapping.
        val ctx = newBase?.let { ctx ->
            val locale = LocaleUtils.resolveLocale(languageType)
            Locale.setDefault(locale)
            // For a non-Application base, the application context's configuration also gets the
            // locale.
            if (ctx !is Application) {
                val appContext = ctx.applicationContext
                val appConfig = appContext.resources.configuration
                appConfig.setLocale(locale)
                appContext.createConfigurationContext(appConfig)
            }
            val configuration = ctx.resources.configuration
            configuration.setLocale(locale)
            val contextConfig = ctx.createConfigurationContext(configuration)
            ThemedContextWrapper(
                contextConfig,
                ctx.resources.configuration
            )
        }
        // Splits are loaded only after super has attached the localized context, because they are
        // installed into this activity.
        super.attachBaseContext(ctx)
        // 为当前 Activity 重新加载已安装的 split
        val splitCompatManager = SplitCompatManager.instance.get()
        // With no manager yet, install for the application context and then this activity;
        // otherwise reload the already installed splits into this activity.
        if (splitCompatManager == null) {
            if (applicationContext != null) {
                SplitCompatManager.install(applicationContext, false)
            }
            SplitCompatManager.install(this, false)
        } else {
            val splitLoader = splitCompatManager.splitLoader
            val installedSplits = splitCompatManager.installedSplits()
            // Locking on splitLoader keeps other installs from using the loader at the same time.
            synchronized(splitLoader) {
                var policy: StrictMode.ThreadPolicy? = null
                // StrictMode is relaxed for the split file reads and writes, and the previous
                // policy is restored in finally. Failures are only logged and the activity still
                // starts.
                try {
                    policy = StrictMode.getThreadPolicy()
                    StrictMode.allowThreadDiskReads()
                    StrictMode.allowThreadDiskWrites()
                } catch (e: Exception) {
                    Log.i("SplitCompat", "Unable to set up strict mode.", e)
                }
                try {
                    val splitFiles = installedSplits.mapTo(HashSet()) { splitLoader.storage.getSplitFile(it) }
                    splitLoader.installSplitCompat(this, splitFiles)
                } catch (e: Exception) {
                    Log.e("SplitCompat", "Error installing additional splits", e)
                } finally {
                    if (policy != null) {
                        StrictMode.setThreadPolicy(policy)
                    }
                }
            }
        }
    }
}
