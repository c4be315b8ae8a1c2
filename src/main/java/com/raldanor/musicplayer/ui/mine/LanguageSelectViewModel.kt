/*
 * Keeps the selected index into the language list and applies a new choice by storing it and
 * restarting the app. On construction, each entry is matched against the saved language code or,
 * when none is saved, a code derived from the system locale. changeSelect writes the preference
 * and the changed flag, and deletes one cached cover image on a switch between en and es. It then
 * launches RecreateActivity and kills the current process.
 */
package com.raldanor.musicplayer.ui.mine

import android.content.Intent
import android.os.Process
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.raldanor.musicplayer.RecreateActivity
import common.CommonEnv
import files.deleteFile
import language.LanguageSource
import prefs.AppPrefs
import app.util.SettingsStore as AppSettings
import util.AppForegroundUtils
import java.io.File
import java.util.Locale

class LanguageSelectViewModel : ViewModel() {
    val languageList = LanguageSource.languages.value
    var selectIndex = mutableStateOf(0)

    init {
        var index = 0
        // If no entry matches, selectIndex stays 0; with duplicate codes the last match wins.
        languageList.forEach {
            // Without a saved choice, fall back to the system language
            var type = AppSettings.prefsLanguage.ifEmpty {
                val language = Locale.getDefault().language
                val country = Locale.getDefault().country
                // Chinese in CN, HK or MO becomes "zh-Hans"; Locale reports Indonesian as the
                // legacy code "in", so it becomes "id".
                if ("zh".equals(language, true) &&
                    ("cn".equals(country, true) || "hk".equals(country, true) || "mo".equals(country, true))) {
                    "zh-Hans"
                } else if ("in".equals(language, true)) {
                    "id"
                } else {
                    language
                }
            }
            if (it.first == type) {
                selectIndex.value = index
            }
            index++
        }
    }


    fun changeSelect(index: Int) {
        if (selectIndex.value == index)
            return
        selectIndex.value = index
        val selected = languageList[index]
        // && binds tighter than ||, so this matches a switch from en to es or from es to en.
        if (selected.first == "es" && AppSettings.prefsLanguage == "en" ||
            selected.first == "en" && AppSettings.prefsLanguage == "es") {
            val convertDirs = File(CommonEnv.getContext().cacheDir, "convert")
            if (convertDirs.exists().not()) {
                convertDirs.mkdirs()
            }
            File(convertDirs, "convert_cover.png").deleteFile()
        }

        AppSettings.prefsLanguage = selected.first
        AppPrefs.languageChanged = true

        val ctx = AppForegroundUtils.lastResumedActivity?.get() ?: CommonEnv.getContext()

        // If startActivity throws, runCatching swallows it and killProcess is skipped.
        runCatching {
            val intent = Intent(ctx, RecreateActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            ctx.startActivity(intent)
            Process.killProcess(Process.myPid())
        }
    }
}
