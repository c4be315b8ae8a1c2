/*
 * Builds the language settings screen, in which each row either downloads a missing language split
 * or switches the app to an installed language. isLanguageInstalled seeds each row's remembered
 * installed flag. Tapping a row that is not installed registers a FeatureInstallListener and
 * starts a SplitInstall request. That listener gets the row's installed and downloading states
 * through LanguageInstallCallback. Tapping an installed row stores the language in AppPrefs and
 * restarts the activity. The selected row index lives in LanguageViewModel, which the list shares
 * with every row.
 */
package app.ui.mine

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ads2.AdPreferences
import app.compose.NavigationHelper
import app.compose.CommonLayoutWithTitleBar
import app.compose.getLocalizedString
import app.compose.logDebug
import app.compose.rippleClickable
import app.context.AppContext
import app.ui.mine.deleteFile
import app.ui.mine.getStringResIdByName
import app.listener.InstallFailureListener
import app.dallezo.AppPrefs
import app.dallezo.FeatureInstallListener
import app.dallezo.SplitInstallHolder
import app.theme.currentTextStyle
import app.theme.AppTypography
import app.theme2.LocaleUtils
import app.util.ActivityTracker
import app.util.NetworkMonitor
import app.util.showToast
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.RecreateActivity
import java.io.File

/**
 * Compares the language part of the resolved locale against the split manager's installed
 * languages. For example, "es" with an installed set of {"fr"} gives false, and "es" with an empty
 * set gives true.
 */
fun isLanguageInstalled(language: Pair<String, String>): Boolean {
    // English is treated as always present, so the install manager is never queried for it.
    if (language.first == "en") return true

    val installedLanguages = SplitInstallHolder.installManager.installedLanguages
    val checkLanguage = LocaleUtils.resolveLocale(language.first).getLanguage()
    logDebug(
        "installedLanguages: $installedLanguages checkLanguage:$checkLanguage",
        "DynamicFeatureInstaller"
    )
    // An empty set of installed languages counts as installed
    if (installedLanguages.isNotEmpty() && !installedLanguages.contains(checkLanguage)) {
        return false
    }
    return true
}


@Composable
fun LanguageItem(
    data: Pair<String, String>,
    languageViewModel: LanguageViewModel,
    index: Int
) {
    // The installed flag is remembered once per row, so later changes come only through the
    // install callback, not through another check.
    val installed = remember { mutableStateOf(isLanguageInstalled(data)) }
    val downloading = remember { mutableStateOf(false) }
    // The launcher is handed to the install listener so that it can start an IntentSender, and
    // IgnoreLanguageResult drops whatever comes back.
    val launcher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), IgnoreLanguageResult)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .rippleClickable {
                if (!installed.value) {
                    val languageCharSet = data.first
                    val callback = LanguageInstallCallback(downloading, data, installed)
                    // Without a network, the tap only shows a toast. No listener is registered and
                    // no install is started.
                    if (!NetworkMonitor.isNetworkAvailable()) {
                        showToast(getLocalizedString(2131952439), true)
                    } else {
                        logDebug("start installLanguage", "DynamicFeatureInstaller")
                        // The listener must be registered before startInstall so that it can
                        // observe the session's updates for this language.
                        val listener = FeatureInstallListener(languageCharSet, launcher, callback)
                        val installManager = SplitInstallHolder.installManager
                        installManager.registerListener(listener)
                        val request = SplitInstallRequest.newBuilder()
                            .addLanguage(LocaleUtils.resolveLocale(languageCharSet))
                            .build()
                        // Only a failure to start the request reaches InstallFailureListener.
                        // Progress and completion go through the registered listener.
                        installManager.startInstall(request).addOnFailureListener(InstallFailureListener(15))
                    }
                } else {
                    val selectedIndex = languageViewModel.selectedIndex
                    // Tapping the row that is already selected does nothing, which avoids an extra
                    // restart.
                    if (selectedIndex.value != index) {
                        selectedIndex.value = index
                        // The pair is read back from the view model's list at this row's index
                        // rather than taken from this row's data.
                        val selectedPair = languageViewModel.languages[index] as Pair<String, String>
                        val isEnglishToSpanish =
                            (selectedPair.first == "es" && AppPrefs.languageType == "en")
                        val isSpanishToEnglish =
                            (selectedPair.first == "en" && AppPrefs.languageType == "es")
                        // Switching between English and Spanish drops the cached convert cover
                        if (isEnglishToSpanish || isSpanishToEnglish) {
                            // The convert directory is created if it is missing before the cover
                            // file inside it is deleted.
                            val dir = File(AppContext.getAppContext().cacheDir, "convert")
                            if (!dir.exists()) {
                                dir.mkdirs()
                            }
                            val coverFile = File(dir, "convert_cover.png")
                            deleteFile(coverFile)
                        }

                        val languageType = selectedPair.first
                        // The new language is persisted before the restart, so the recreated
                        // activity picks it up.
                        AppPrefs.languageType = languageType
                        AdPreferences.noOpenAdNextEnter = true
                        // Restarts from the currently resumed activity when one is tracked, and
                        // otherwise from the application context.
                        RecreateActivity.IconLauncher.restartWithIcon(ActivityTracker.resumedActivity?.get() ?: AppContext.getAppContext())
                    }
                }
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label is looked up by resource name, so "es" reads the string named "es_language".
        Text(
            text = stringResource(getStringResIdByName(data.first + "_language")),
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp),
            color = currentTextStyle().textPrimary,
            fontSize = 16.sp,
            fontFamily = AppTypography.fontFamily
        )
        // A check mark marks the selected row. An installed row that is not selected has no
        // trailing icon.
        if (languageViewModel.selectedIndex.value == index) {
            Image(
                painter = painterResource(R.drawable.icon_language_select),
                contentDescription = null,
                modifier = Modifier.padding(end = 22.dp),
                colorFilter = currentTextStyle().iconColorFilter
            )
        }
        // The download icon shows only while the language is neither installed nor downloading.
        // The spinner below replaces it during a download.
        if (!installed.value && !downloading.value) {
            Image(
                painter = painterResource(R.drawable.icon_download),
                contentDescription = null,
                modifier = Modifier.padding(end = 22.dp),
                colorFilter = ColorFilter.tint(currentTextStyle().iconTint)
            )
        }
        if (downloading.value) {
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(end = 22.dp)
                    .size(20.dp),
                color = currentTextStyle().iconTint,
                strokeWidth = 2.dp
            )
        }
    }
}

@Composable
fun LanguageScreen(languageViewModel: LanguageViewModel) {
    // System back and the title bar's back both navigate back and log the same event, but they do
    // these two steps in opposite order.
    BackHandler(onBack = LanguagePageClickAction)
    CommonLayoutWithTitleBar(
        R.string.settings_language_title,
        NavigationHelper.navController.get(),
        clickBack = LanguagePageTrackAction
    ) {
        // The list first opens scrolled to the selected language. The state is remembered, so
        // later selection changes do not scroll it.
        LazyColumn(
            state = rememberLazyListState(languageViewModel.selectedIndex.value),
            content = LanguageListContent(languageViewModel)
        )
    }
}
