/*
 * Keeps the selected sound effect and routes item clicks through a premium check before applying
 * or clearing it. A click either parks the chosen key and raises confirmPending for a non-premium
 * user picking a new VIP item, or becomes a change action. The change action stores the name in
 * state and preferences, applies it through the player controller or clears it when empty, and
 * logs a use or cancel event.
 */
package equalizer

import androidx.compose.runtime.mutableStateOf
import app.compose.logDebug
import app.dallezo.AppPrefs
import app.music.MusicPreferences
import app.music.PlayerEffects
import app.preset.PresetViewModel
import app.preset.getSoundEffectName2
import app.preset.setSoundEffectName
import app.preset.setSoundEffectApplyState
import app.preset.getController
import app.preset.audioEffects
import app.preset.applySoundEffect
import app.util.AnalyticsEvents
import billing.BillingManager

class EqualizerViewModel : PresetViewModel() {

    private val effectName = mutableStateOf(MusicPreferences.getSoundEffectName2())

    /**
     * Starts empty unless spatialEnabled is already true when the model is built.
     */
    val soundId = mutableStateOf(if (spatialEnabled.value) getEffectName() else "")

    val confirmPending = mutableStateOf(false)
    /**
     * These hold the blocked item's key and source while confirmPending is raised, and are reset
     * once a click passes the check.
     */
    private var pendingId = ""
    private var pendingFrom = ""

    fun getEffectName(): String = effectName.value


    fun onAction(action: SoundEffectChange) {
        if (action is SoundEffectChange.SoundEffectItemClickApply) {
            // Only switching to a different VIP item is gated, so clicking the current item still
            // deselects it without premium.
            if (soundId.value != action.item.key && action.item.needVip) {
                if (!BillingManager.isPremium()) {
                    confirmPending.value = true
                    pendingId = action.item.key
                    pendingFrom = action.from
                    return
                }
            }
            pendingId = ""
            pendingFrom = ""
            // Clicking the item equal to soundId sends an empty name, so soundId "a" and a click
            // on "a" give selectName "".
            onAction(
                SoundEffectChange.SoundEffectItemChange(
                    selectName = if (soundId.value == action.item.key) "" else action.item.key,
                    from = action.from
                )
            )
        } else if (action is SoundEffectChange.SoundEffectItemChange) {
            // Read before overwriting so a cancel event can report the removed effect.
            val before = MusicPreferences.getSoundEffectName2()
            logDebug("onSelectedSoundEffect-> effectName:${action.selectName}", "equalizer_sEffect")
            effectName.value = action.selectName
            MusicPreferences.setSoundEffectName(action.selectName)
            disableBriteVia()
            if (effectName.value.isEmpty()) {
                disableSpatialEffect()
            } else {
                MusicPreferences.setSoundEffectApplyState(true)
                spatialEnabled.value = true
                PlayerEffects.getController().audioEffects().applySoundEffect(effectName.value)
            }

            if (effectName.value.isNotEmpty()) {
                AnalyticsEvents.logEvent(
                    "equalizer",
                    "act" to "sound_effect_use",
                    "is" to effectName.value,
                    "from" to action.from
                )
            } else {
                AnalyticsEvents.logEvent(
                    "equalizer", "act" to "sound_effect_cancel",
                    "is" to before,
                    "from" to action.from
                )
            }
        }
    }

    val soundEffectEnabled =
        mutableStateOf(AppPrefs.shouldShowRewardDialog("sound_effect"))

}
