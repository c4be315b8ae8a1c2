/*
 * Overwrites local playlist data, then sets login type LoggerIn and phase Start.
 */
package syncplaylist

import account.AccountManager
import account.LoginChangeType

/**
 * 以覆盖方式完成同步
 */
suspend fun launchOverWriteWayCoroutine() {
    SyncPlaylistManager.overWriteLocalData()
    AccountManager.setLoginType(LoginChangeType.LoggerIn)
    SyncPlaylistLauncher.setPhase(SyncPhase.Start)
}
