package app.preset

import app.music.MusicPreferences
import app.music.PlayerEffects
import app.player.AudioPlayerManager
import app.player.PlayerHolder
import app.player.report.PlayerManager
import com.raldanor.musicplayer.config.AdvancedFunctionListConfig

// The call forms the sound-effect code (app/preset, equalizer/) uses for members that are Kotlin
// properties: R8 left their getter/setter names, which Kotlin cannot call on a property.

fun PlayerEffects.getPlayerInfo(): PlayerHolder = playerInfo
fun PlayerEffects.getController(): AudioPlayerManager = playerInfo.player
fun PlayerHolder.player(): AudioPlayerManager = player
fun MusicPreferences.getSoundEffectApplyState2(): Boolean = soundEffectApplyState
fun MusicPreferences.setSoundEffectApplyState(on: Boolean) { soundEffectApplyState = on }
fun MusicPreferences.getEqualizerSwitcher2(): Boolean = equalizerSwitcher
fun MusicPreferences.getSoundEffectName2(): String = soundEffectName
fun MusicPreferences.setSoundEffectName(name: String) { soundEffectName = name }
val AdvancedFunctionListConfig.configList get() = getConfigList()

/** The remote feature lists, read on first use: `val x by PresetConfigs.create(SomeListProvider)`. */
object PresetConfigs {
    fun <T> create(provider: () -> T): Lazy<T> = lazy(provider)
}

/** The player's sound-effect processor (the engine's PlayerManager holds the gains and the effect). */
fun AudioPlayerManager.audioEffects(): PlayerManager = handler.player
val PlayerManager.effectProcessor: PlayerManager get() = this
fun PlayerManager.applySoundEffect(name: String) = setAudioEffect(name)

/** Applies the stored sound effect again: the chosen one while it is on, the plain sound otherwise. */
fun AudioPlayerManager.refreshSoundEffect() = audioEffects().setAudioEffect(
    if (MusicPreferences.soundEffectApplyState && MusicPreferences.soundEffectName.isNotEmpty()) MusicPreferences.soundEffectName else "Origin"
)
