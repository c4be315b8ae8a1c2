/*
 * Empties the player theme caches and the lock-screen flag sets, then hands each one's folder to
 * MimeTypes.delete.
 */
package app.ui.mine

import app.context.AppContext
import app.dallezo.PlayerThemes
import app.util5.MimeTypes
import java.io.File
import kotlin.jvm.functions.Function0

object ClearCachesAction : Function0<Unit> {
    override fun invoke() {
        // The two blocks are wrapped separately, so a throw during the player cleanup does not
        // stop the lock-screen cleanup, and errors from either block are dropped.
        runCatching {
            PlayerThemes.themeCache.clear()
            PlayerThemes.pathCache.clear()
            val playerDir = File("${AppContext.appContext.filesDir}/personalise/player")
            MimeTypes.delete(playerDir)
        }
        runCatching {
            LockScreenViewModel.downloadedFlags.clear()
            LockScreenViewModel.previewFlags.clear()
            val lockStyleDir = File(AppContext.appContext.cacheDir, "lock_style")
            if (!lockStyleDir.exists()) lockStyleDir.mkdirs()
            MimeTypes.delete(lockStyleDir)
        }
    }
}
