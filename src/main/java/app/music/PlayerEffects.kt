package app.music

import app.player.PlayerHolder
import dorrerix.DynamicFeatureManager
import mascot.MascotGestureDispatcher

/**
 * Used to hold the player information and access it.
 */
public object PlayerEffects {

  /**
   * The holder is created on first access; the default lazy mode makes that creation thread-safe.
   */
  public val playerInfo: PlayerHolder by lazy { PlayerHolder() }

  public val crossFadeDuration: Int
    get() = if (DynamicFeatureManager.isKernelInstalled()) {
      MusicPreferences.crossFadeDuration
    } else {
      // Cross fade is off without the kernel, whatever duration is stored.
      0
    }

  public fun getEqualizerBandGain(index: Int): Float {
    // The player's equalizer must be present
    checkNotNull(playerInfo.player.getEqualizer())
    // The null check comes first, so a missing equalizer throws even for a bad index.
    if (index < 0 || index > 10) {
      return -1f
    }
    return MascotGestureDispatcher.EQUALIZER_FREQUENCIES[index]
  }
}
