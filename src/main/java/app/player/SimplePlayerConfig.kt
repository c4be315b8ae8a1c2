package app.player

import app.context.AppContext
import app.decrypt.EncryptVideoUtil
import app.player.report.PlayerOptions

/**
 * Prepares the preview player's options for its file: an encrypted (cached) file gets its
 * encryption index, read from the file as the audio detacher does, so this blocks on IO.
 */
internal fun configBlock(config: PlayerOptions) {
    val params = config as? PlayerOptions.Params ?: return
    val path = params.urls?.firstOrNull() ?: return
    val context = AppContext.getAppContext()
    params.encryptIndex = if (EncryptVideoUtil.isEncryptedVideo(context, path)) EncryptVideoUtil.readEncryptIndex(context, path) else null
}
