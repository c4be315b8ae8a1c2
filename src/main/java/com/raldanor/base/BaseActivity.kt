/*
 * Base activity that applies the app's chosen language to each activity's base context before it
 * is attached. It reads the stored language type; if none is stored, it uses the device language
 * and saves it. That locale becomes the JVM default and is set on the application context's
 * configuration. It is also set on the activity's configuration context, which
 * ThemedContextWrapper wraps. Finally, SplitCompat loads installed splits into the activity.
 */
package com.raldanor.base

import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.theme2.LocaleUtils
import app.theme2.ThemedContextWrapper
import app.util.SettingsStore
import com.google.android.play.core.splitcompat.SplitCompat
import java.util.Locale

abstract class BaseActivity : AppCompatActivity() {

    public final override fun attachBaseContext(newBase: Context?) {
        val curLanguageType = SettingsStore.getLanguageType()
        // An empty stored value means no language has been chosen yet. For example, on a device
        // set to French this gives "fr", which is then saved under "language_type" so later
        // launches read it back.
        val languageType = curLanguageType.ifEmpty {
            Locale.getDefault().language
        }
        if (curLanguageType.isEmpty()) {
            SettingsStore.mmkv.putString("language_type", languageType)
        }
        // If newBase is null, the let block is skipped and super receives null.
        val ctx = newBase?.let { ctx ->
            val locale = LocaleUtils.resolveLocale(languageType)
            Locale.setDefault(locale)
            // This step only runs when the base context is not the Application itself. It sets the
            // locale on the application's resource configuration too.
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
        // SplitCompat is installed only after super has attached the localized context.
        super.attachBaseContext(ctx)
        // 为当前 Activity 重新加载已安装的 split: Play Core loads the splits installed for the
        // application (by MusicApplication) into this activity.
        SplitCompat.installActivity(this)
    }
}
