/*
 * A shared function object that returns a new default DynamicLyricsSearchConfig on every call.
 */
package lyrics

import app.config.DynamicLyricsSearchConfig

internal class LyricSearchStateFactory : () -> DynamicLyricsSearchConfig {
  override fun invoke(): DynamicLyricsSearchConfig = DynamicLyricsSearchConfig()

  companion object {
    val instance: LyricSearchStateFactory = LyricSearchStateFactory()
  }
}
