/*
 * Holds the sound-effect screen's selection state and turns user actions into stored equalizer
 * settings and player calls. An apply request does one of two things. For a VIP effect that is not
 * active and the user is not VIP, it opens a reward-ad prompt and keeps the pending name and
 * source. Otherwise it becomes a select action, which stores the name, closes the equalizer, and
 * either turns sound effects off for an empty name or turns them on and applies the named one.
 * Each selection is logged as a use or a cancel.
 */
package com.raldanor.musicplayer.ui.music.equalizer.soundeffect

import app.util.SettingsStore as AppSettings
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.util4.AppUtils
import com.raldanor.musicplayer.ui.music.equalizer.BaseEqualizerViewModel
import effect.SoundEffectItem
import app.util.AnalyticsEvents as Analytics
import app.context.AppContext
import audio.EqualizerSettings
import vip.VipManager

class MusicSoundEffectViewModel() : BaseEqualizerViewModel() {
    var selectName by mutableStateOf(EqualizerSettings.getSelectName())

    // 音效名称是否真正生效
    var realSelectName by mutableStateOf(if (soundEffectApplyState.value) selectName else "")

    var showRewardAdDialog by mutableStateOf(false)
    /**
     * Holds a name only while the reward prompt is pending; an apply that goes straight through
     * clears it.
     */
    var waitRewardEffectName = ""
    var waitRewardEffectFrom = ""
    val showVipIcon = mutableStateOf(AppSettings.getBoolean("sound_effect"))

    fun action(action: SoundEffectAction) {
        when (action) {
            is SoundEffectAction.ApplyEffect -> {
                onApplyClick(action.item, action.from)
            }
            is SoundEffectAction.SelectEffect -> {
                // Read before onSelectedSoundEffect overwrites the stored name, so a cancel logs
                // the effect that was active.
                val effect = EqualizerSettings.getSelectName()
                onSelectedSoundEffect(action.effectName)
                if (action.effectName.isNotEmpty()) {
                    Analytics.logEvent("equalizer",
                        "act" to "sound_effect_use", "is" to action.effectName, "from" to action.from)
                } else {
                    Analytics.logEvent("equalizer",
                        "act" to "sound_effect_cancel", "is" to effect, "from" to action.from)
                }
            }
        }
    }

    private fun onApplyClick(item: SoundEffectItem, from: String) {
        // Tapping the effect that is already active skips the VIP check, because that tap only
        // deselects it.
        if (realSelectName != item.name && item.vip && !VipManager.isVip()) {
            showRewardAdDialog = true
            waitRewardEffectName = item.name
            waitRewardEffectFrom = from
        } else {
            waitRewardEffectName = ""
            waitRewardEffectFrom = ""
            // Works as a toggle: if "Rock" is active and tapped again, this sends SelectEffect("",
            // from), which cancels it.
            action(SoundEffectAction.SelectEffect(if (realSelectName != item.name) item.name else "", from))
        }
    }

    private fun onSelectedSoundEffect(effectName:String) {
        AppUtils.logDebug("equalizer_sEffect", "onSelectedSoundEffect-> effectName:$effectName")
        selectName = effectName
        realSelectName = effectName
        EqualizerSettings.soundEffectName = effectName
        // Runs on every selection, cancel included, so the equalizer is always closed.
        setCloseEqualizer()
        if (effectName.isEmpty()) {
            setCloseSoundEffect()
        } else {
            EqualizerSettings.soundEffectEnabled = true
            soundEffectApplyState.value = true
            AppContext.audioEffectManager.player.applyEffect(effectName)
        }
    }

    companion object
}
