/*
 * Decides which player-page guides to show and stores them in the view model's dialog state with
 * one copy. It then tells AppNavigator whether other dialogs may open. The flags set by that copy
 * are read back right after it, so the copy must stay first.
 */
package com.raldanor.musicplayer.ui.music.play

import app.util.SettingsStore as AppSettings
import player.EqualizerSettings
import navigation.AppNavigator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.abs

class CheckShowGuide(
    private val force: Boolean,
    private val model: MusicPlayViewModel,
    private val showNewLyricsGuide: Boolean,
    private val showNewLyricsGuide2: Boolean,
    private val showDalleZo: Boolean
) {

    suspend operator fun invoke() {
        var showRefreshGuide = false
        var showLyricsGuide = false
        var showReveal = false
        // 控制一下每隔设定时间显示一次引导
        val now = System.currentTimeMillis()
        // This runs only when now and the last guide time differ by more than 24 hours in either
        // direction and force is false. The refresh guide is tried only when the lyrics guide is
        // not shown.
        if (abs(now - AppSettings.lastGuideTime) > 24 * 60 * 60 * 1000L && !force) {
            showLyricsGuide = withContext(Dispatchers.IO) {
                LyricsGuideCheck().invoke()
            }
            if (!showLyricsGuide) {
                showRefreshGuide = AppSettings.shouldShowGuideAgain()
            }
        }
        if (model.viewState.currentPage == 0 &&
            EqualizerSettings.isEnabled() && model.ltConfig.isOpen()
        ) {
            showReveal = true
        }
        model.dialogViewState = model.dialogViewState.copy(
            showRefreshLyricsGuide = showRefreshGuide,
            showLyricsGuide = showLyricsGuide,
            newLyricsGuide = showNewLyricsGuide,
            showLyricsGuideSecond = showNewLyricsGuide2,
            dalleZo = showDalleZo,
            showRecommendEqTips = showReveal
        )
        // Dialogs stay blocked if either lyrics guide, showDravoVoDialogGuide,
        // showDravoVoUpdateStyleGuideDialog or showDalleZoEntranceTips is set.
        var showGuide = !(model.dialogViewState.showLyricsGuide ||
                model.dialogViewState.showLyricsGuideSecond)

        if (model.dialogViewState.showDravoVoDialogGuide) {
            AppSettings.coolModeDialogGuide = false
            showGuide = false
        }
        if (model.dialogViewState.showDravoVoUpdateStyleGuideDialog) {
            AppSettings.setCoolModeStep(4)
            showGuide = false
        }

        val goFromDalleZo = showGuide && !model.dialogViewState.showDalleZoEntranceTips

        // This is the showReveal condition without the page check, so dalleZoGuide is cleared on
        // any page.
        val hasEqSetting = EqualizerSettings.isEnabled() && model.ltConfig.isOpen()
        if (hasEqSetting) {
            EqualizerSettings.dalleZoGuide = false
        }

        AppNavigator.setCanShowDialog(goFromDalleZo)
    }
}
