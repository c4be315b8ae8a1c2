/*
 * Coordinates playlist sync. requestSync bumps a counter flow that observers can react to, and
 * performSyncPlaylist runs one sync on the IO dispatcher in the app scope. A phase flow stops runs
 * from overlapping. Every path except one ends with setPhase, which records Start as Failed while
 * SyncManager still needs a sync. When the login type is New or Change, the run raises syncPending
 * instead and leaves the phase at Syncing.
 */
package syncplaylist

import account.AccountManager
import account.LoginChangeType
import app.compose.logDebug
import app.compose.withIoContext
import app.sync.SyncManager
import app.util.AppScopes
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

object SyncPlaylistLauncher {

    /**
     * Created lazily and starts at Start, so the first performSyncPlaylist call goes ahead.
     */
    private val phaseState: Lazy<MutableStateFlow<SyncPhase>> = lazy {
        MutableStateFlow(SyncPhase.Start)
    }
    /**
     * Initialised from syncCounter on first access, so it also reflects increments made before the
     * flow was first read.
     */
    internal val counterState: Lazy<MutableStateFlow<Int>> = lazy {
        MutableStateFlow(syncCounter)
    }

    val syncPending = mutableStateOf(false)

    /** The sync's current phase (Start, Syncing, Failed). */
    val syncPhase: kotlinx.coroutines.flow.StateFlow<SyncPhase> get() = phaseState.value
    private var syncCounter: Int = 0

    /**
     * 请求一次同步；needSyncPlaylist 为 false 时，仅在仍需同步时才触发。
     */
    fun requestSync(needSyncPlaylist: Boolean) {
        // With needSyncPlaylist false, the request only counts if SyncManager.needsSync is true.
        val needLaunchSync = if (needSyncPlaylist) true else SyncManager.needsSync
        if (!needLaunchSync) return
        // Each accepted request gives a new value, for example 3 to 4, so the StateFlow emits
        // every time; equal values would be conflated.
        syncCounter++
        counterState.value.value = syncCounter
    }

    /**
     * 执行歌单同步；上一次同步尚未结束时直接返回。
     */
    fun performSyncPlaylist() {
        val currPhase = phaseState.value.value
        if (currPhase == SyncPhase.Syncing) {
            logDebug("Last sync hasn't been completed yet.", "sync_SyncPlaylistLauncher")
            return
        }

        // Set before launching, so a call that arrives while this run is in flight returns at the
        // check above.
        setPhase(SyncPhase.Syncing)
        AppScopes.scope.launch(Dispatchers.IO) {
            // When logged out there is nothing to sync; the phase goes back to Start, or to Failed
            // if a sync is still needed.
            if (!AccountManager.loggedInState.value) {
                setPhase(SyncPhase.Start)
                return@launch
            }

            val syncState = SyncPlaylistManager.getUserSyncState()
            logDebug(
                "syncState:${syncState}, accountType:${AccountManager.loginType}",
                "sync_SyncPlaylistLauncher"
            )
            when (syncState) {
                SyncState.Error -> {
                    setPhase(SyncPhase.Failed)
                    return@launch
                }
                SyncState.NoData -> {
                    logDebug("handle SyncState.NoData", "sync_SyncPlaylistLauncher")
                    // With NoData, local data is uploaded instead of merged; the login type
                    // becomes LoggerIn only if the upload succeeded.
                    val uploadResult = SyncPlaylistManager.uploadLocalDataForNewAccount()
                    if (uploadResult) {
                        AccountManager.setLoginType(LoginChangeType.LoggerIn)
                    }
                    setPhase(SyncPhase.Start)
                    return@launch
                }
                else -> {
                    //skip
                }
            }

            // Only LoggerIn and ReLogin go on to merge and upload; any type other than New or
            // Change ends with Start.
            when (AccountManager.loginType) {
                LoginChangeType.New, LoginChangeType.Change -> {
                    withIoContext {
                        // The phase stays Syncing, so later performSyncPlaylist calls return early
                        // until something calls setPhase, as the union and overwrite coroutines
                        // do.
                        syncPending.value = true
                    }
                    return@launch
                }
                LoginChangeType.LoggerIn, LoginChangeType.ReLogin -> {
                    // skip
                }
                else -> {
                    setPhase(SyncPhase.Start)
                    return@launch
                }
            }

            // Only Update pulls online data first; other non-error states go straight to
            // uploading.
            if (syncState == SyncState.Update) {
                val mergeSuccess = SyncPlaylistManager.mergeOnlineData()
                if (!mergeSuccess) {
                    // 合并数据失败，不再向下执行。
                    setPhase(SyncPhase.Start)
                    logDebug("mergeOnlineData failed.", "sync_SyncPlaylistLauncher")
                    return@launch
                }
            }
            // A true result promotes the login type to LoggerIn.
            val needToLoggedIn = SyncPlaylistManager.checkAndUploadLocalData()
            if (needToLoggedIn) {
                AccountManager.setLoginType(LoginChangeType.LoggerIn)
            }
            setPhase(SyncPhase.Start)
        }
    }

    /**
     * 设置当前同步阶段；仍需同步时，Start 会被记为 Failed。
     */
    fun setPhase(phase: SyncPhase) {
        // Example: setPhase(Start) while SyncManager.needsSync is true stores Failed; Syncing and
        // Failed pass through unchanged.
        val realPhase = if (phase == SyncPhase.Start && SyncManager.needsSync) {
            SyncPhase.Failed
        } else {
            phase
        }
        phaseState.value.value = realPhase
        logDebug("------Curr phase:$realPhase", "sync_SyncPlaylistLauncher")
    }

}
