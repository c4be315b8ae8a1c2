package equalizer

import app.preset.AppAudioPresetInfo
import billing.BillingManager

// The names the sound-effect pages (SoundEffectsPage, MusicSoundEffectDetailPage) read on the preset
// model and the view model, which keep them under other names.

/** A preset's icon, its name, and its usage line ("amount", shown under the name). */
internal val AppAudioPresetInfo.iconRes: Int get() = iconResId
internal val AppAudioPresetInfo.titleRes: Int get() = nameResId
internal val AppAudioPresetInfo.nameRes: Int get() = nameResId
internal val AppAudioPresetInfo.detail: String get() = amount
internal val AppAudioPresetInfo.tag: String get() = amount
/** A VIP preset is unlocked by premium or by a reward ad. */
internal val AppAudioPresetInfo.needUnlock: Boolean get() = needVip
/** 1 = the hot label, another positive value = the new label. */
internal val AppAudioPresetInfo.labelType: Int get() = label

/** Every sound effect, VIP ones first (PresetViewModel.presetList). */
internal val EqualizerViewModel.items: List<AppAudioPresetInfo> get() = presetList
internal val EqualizerViewModel.currentEffectName: String get() = getEffectName()
/** Whether a locked effect is unlocked with premium (true) rather than with a reward ad. */
internal val EqualizerViewModel.isPremium: Boolean get() = soundEffectEnabled.value

internal fun BillingManager.isPremiumUser(): Boolean = isPremium()
