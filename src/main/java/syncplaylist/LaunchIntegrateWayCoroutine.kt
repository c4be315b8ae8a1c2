/*
 * Completes sync by union-merging online playlists, then sets login type LoggerIn, uploads local
 * data and sets phase Start.
 */
package syncplaylist

import account.AccountManager
import account.LoginChangeType

/**
 * 以合并方式完成同步
 */
suspend fun launchIntegrateWayCoroutine() {
    val successfulUnion = SyncPlaylistManager.mergeOnlineDataWithUnion()

    // On failure the login type stays unchanged.
    if (!successfulUnion) {
        SyncPlaylistLauncher.setPhase(SyncPhase.Failed)
        return
    }

    AccountManager.setLoginType(LoginChangeType.LoggerIn)
    SyncPlaylistManager.uploadLocalDataAfterUnion()
    SyncPlaylistLauncher.setPhase(SyncPhase.Start)
}
