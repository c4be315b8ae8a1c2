/*
 * Keeps the Compose state for a tab where the user picks a render model, previews it in a floating
 * window and then applies or clears it. The companion applyDravoVo is the single entry point for
 * choosing. A locked item for a non-premium user is only previewed. Otherwise an optional purchase
 * callback takes over, or the choice is saved to AppPrefs, pushed to viewWrap and selectedId, and
 * then opened, switched or closed through DravoVoController. onTabSelected and onTabLeft pause or
 * resume the presenter's rendering. finishSelection logs the outcome, disposes presenter and
 * viewWrap, and clears active, after which the tab handlers and finishSelection do nothing.
 */
package app.music.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import billing.BillingManager
import app.dravovo.DravoVoController
import app.dravovo.InterstitialAdPolicy
import app.music.MusicController
import app.intent2.isSecondGroupId
import app.util.ActivityTracker
import app.ui.widget.SingleChoiceItem
import app.visualizer.dravovo.DravoVoFloatWindow
import app.util.AnalyticsEvents
import app.albeza.DravoVoPropertyData
import ads2.AdItem
import app.dallezo.AppPrefs
import com.raldanor.musicplayer.ui.visualizer.dravovo.view.DravoVoViewWrap
import personalise.TabType
import kotlin.collections.ArrayList

class CoolModeViewModel : ViewModel() {
    /**
     * viewWrap is shared by every path that sets a render name, and presenter shows that same view
     * in its window, so a preview appears there without touching saved settings.
     */
    var viewWrap = DravoVoViewWrap(true)
    var presenter = DravoVoFloatWindow(viewWrap)

    /**
     * The sentinel "not_selected" marks no model. It is used when the visualizer was not visible
     * at construction, it is written by apply with enable false, and finishSelection reads it as a
     * cancel.
     */
    var selectedId by mutableStateOf(
        if (DravoVoController.visibleState.value == true) AppPrefs.getDravoVoRenderName2() else "not_selected")

    /**
     * This is set only by the locked-preview branch. While it is non-null, onTabSelected renders
     * its key and sets isFullScreenOpen.
     */
    var selectedInfo by mutableStateOf<SingleChoiceItem?>(null)
        private set

    var showDialog by mutableStateOf(false)

    /**
     * This is set true only when a locked item is previewed instead of applied.
     */
    var pendingConfirm by mutableStateOf(false)

    val adList = mutableStateListOf<SingleChoiceItem>()

    var active by mutableStateOf(true)
        private set

    /**
     * This is read once at construction. apply uses it to choose between openVisualizer and
     * changeRenderer or closeVisualizer.
     */
    val enabled = mutableStateOf(DravoVoController.visibleState.value == true)

    /**
     * This captures the starting selection once, so finishSelection can tell whether the user
     * changed anything.
     */
    val initialId = selectedId

    val styleState = mutableStateOf(isSecondGroupId(MusicController.getCurrentFlow().value))

    /**
     * This is the saved render name, whatever the visibility. A locked item with this key skips
     * the preview gate.
     */
    var defaultId = AppPrefs.getDravoVoRenderName2()

    /**
     * A key in this list skips the preview gate for locked items.
     */
    val appliedIds = ArrayList<String>()

    companion object {
        // Example: needVip is true, the user is not premium, the key is "x", appliedIds is empty
        // and defaultId is "y"; then "x" is only previewed and the call returns. If the user is
        // premium instead, a non-null onPurchaseFlow with enable true runs and nothing is saved.
        // Otherwise apply runs. The callback check also applies to items that are not locked.
        fun applyDravoVo(vm: CoolModeViewModel, info: SingleChoiceItem, enable: Boolean, logApply: Boolean = true, onPurchaseFlow: (() -> Unit)? = null) {
            // Prefs, the view and selectedId are updated first. The controller call then uses the
            // same id.
            fun apply() {
                val id = info.key
                if (enable) {
                    AppPrefs.setDravoVoRenderName(id)
                    vm.viewWrap.setRenderName(id)
                    vm.selectedId = id

                    if (logApply) {
                        AnalyticsEvents.logEvent2("personalization", "act" to "apply_succ", "from" to "cool", "is" to InterstitialAdPolicy.getDisplayName(info.key))
                    }
                } else {
                    vm.selectedId = "not_selected"
                    AppPrefs.setDravoVoRenderName("not_selected")
                }
                // The branch depends on the enabled snapshot. The second argument is true only
                // when playback is stopped. Disabling closes the visualizer only if it was
                // enabled.
                if (enable) {
                    if (!vm.enabled.value) {
                        DravoVoController.openVisualizer(id, !MusicController.isPlaying())
                    } else {
                        DravoVoController.changeRenderer(id)
                        DravoVoController.updateVisibility(!MusicController.isPlaying())
                    }
                } else if (vm.enabled.value) {
                    DravoVoController.closeVisualizer()
                }
            }

            val isVip = info.needVip
            if (isVip) {
                // Locked model: only preview it and wait for the user to confirm
                if (!BillingManager.isPremium() && !vm.appliedIds.contains(info.key) && vm.defaultId != info.key) {
                    vm.pendingConfirm = true
                    vm.selectedInfo = info
                    // Only the preview view changes. AppPrefs, selectedId and the controller keep
                    // the applied model.
                    vm.viewWrap.setRenderName(info.key)
                    return
                }
            }
            if (onPurchaseFlow != null && enable) {
                onPurchaseFlow.invoke()
                return
            }
            apply()
        }
    }

    // The personalise hub's Cool-mode tab reads these (personalise/PersonaliseSettingPageKt).

    /** The edit sheet of the selected model is open. */
    val loading = mutableStateOf(false)

    /** The reward dialog for a locked model is up. */
    val showReward = mutableStateOf(false)

    /** The locked model waiting for its reward. */
    val pendingItem = mutableStateOf<SingleChoiceItem?>(null)

    /** A reward ad is being loaded. */
    val adLoading = mutableStateOf(false)

    /** The models the tab offers. */
    val coolModels: List<SingleChoiceItem> get() = adList

    /** The models unlocked in this session (by reward or by applying). */
    val unlockedKeys: ArrayList<String> get() = appliedIds

    /**
     * The JvmName annotations on this and the next two accessors give them JVM names that differ
     * from the property accessors, which would otherwise share their signatures.
     */
    @JvmName("selectedIdValue")
    fun getSelectedId(): String = selectedId

    @JvmName("updateSelectedId")
    fun setSelectedId(id: String) {
        selectedId = id
    }

    fun selectedInfo(): SingleChoiceItem? = selectedInfo

    @JvmName("activeValue")
    fun getActive(): Boolean = active

    fun isEnabled(): Boolean = enabled.value

    /**
     * The instance form always logs a successful apply.
     */
    fun applyDravoVo(info: SingleChoiceItem, enable: Boolean, onPurchaseFlow: (() -> Unit)? = null) =
        applyDravoVo(this, info, enable, true, onPurchaseFlow)

    /** The hub moved away from the Cool-mode tab: the preview stops rendering. */
    fun onTabLeft() {
        // The active check avoids touching the presenter after finishSelection has disposed it.
        if (active) {
            presenter.dravoVoView.pauseRendering()
            DravoVoController.isFullScreenOpen = false
        }
    }

    /**
     * Fields map as height to smoothness, alpha to sensitivity and speed to intensity. The
     * controller and the preview get identical values, so the preview matches the applied look.
     */
    fun applyProperties(propertyData: DravoVoPropertyData) {
        val colors = propertyData.colors
        val smoothness = propertyData.height
        val sensitivity = propertyData.alpha
        val intensity = propertyData.speed

        DravoVoController.setColors(colors)
        DravoVoController.setSmoothness(smoothness)
        DravoVoController.setSensitivity(sensitivity)
        DravoVoController.setIntensity(intensity)

        viewWrap.setColors(colors)
        viewWrap.setSmoothing(smoothness)
        viewWrap.setGain(sensitivity)
        viewWrap.setLevel(intensity)
    }

    override fun onCleared() {
        // finishSelection returns at once if it already ran, so it logs and disposes only once.
        finishSelection()
        // A failing destroy stops the remaining items from being destroyed; items that are not
        // AdItems are skipped.
        runCatching {
            adList.forEach { (it as? AdItem)?.destroy() }
        }
    }

    /**
     * This is read from AppPrefs once, under the key "cool_mode_pick".
     */
    val pickMode = mutableStateOf(
        AppPrefs.shouldShowRewardDialog("cool_mode_pick"))

    fun finishSelection() {
        if (!active) {
            return
        }
        // Example: if initialId is "a" and selectedId is "not_selected", a cancel is logged with
        // "a". If selectedId is "b", a select is logged with "b". If selectedId is "a", nothing is
        // logged.
        if (initialId != selectedId) {
            if (selectedId == "not_selected") {
                AnalyticsEvents.logEvent2("cool_mode", "act" to "cancel", "is" to initialId)
            } else {
                AnalyticsEvents.logEvent2("cool_mode", "act" to "select", "is" to selectedId)
            }
        }

        // Clearing active afterwards turns later tab calls and repeated finishSelection calls into
        // no-ops.
        presenter.dispose()
        viewWrap.destroy()
        active = false
    }

    fun onTabSelected(tabType: TabType) {
        if (active) {
            // Other tab types change nothing here. Leaving the tab is handled by onTabLeft.
            if (tabType == TabType.TabCoolMode) {
                // Render when a model is being previewed, or when the applied one is shown while playback is paused
                if ((!enabled.value || selectedId == "not_selected" || MusicController.isPlaying()) && selectedInfo == null) {
                    presenter.dravoVoView.pauseRendering()
                } else {
                    // In the background, rendering pauses even when it would otherwise run.
                    if (ActivityTracker.isForeground()) {
                        // A previewed key takes precedence over the applied one.
                        val id = selectedInfo?.key ?: selectedId
                        viewWrap.setRenderName(id)
                        presenter.addToWindow()
                        presenter.dravoVoView.resumeRendering()
                    } else {
                        presenter.dravoVoView.pauseRendering()
                    }
                }

                DravoVoController.isFullScreenOpen = selectedInfo != null
                // The visualizer is visible when playback is stopped, a preview is open, or no
                // model is selected.
                DravoVoController.updateVisibility(!MusicController.isPlaying() || selectedInfo != null || selectedId == "not_selected")
            }
        }
    }
}
