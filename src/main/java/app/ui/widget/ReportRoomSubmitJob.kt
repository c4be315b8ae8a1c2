/*
 * Submits a room report and raises a loading flag around the repository call. On success, it logs
 * the report, shows a success toast and runs onSubmit; on failure, it shows a failure toast.
 */
package app.ui.widget

import androidx.compose.runtime.MutableState
import app.compose.getLocalizedString
import app.compose.logDebug
import app.util.toast
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.room.ListeningRoomRepository
import com.raldanor.musicplayer.ui.room.RoomType

suspend fun ReportRoomSubmitJob(
    loadingState: MutableState<Boolean>,
    roomId: String,
    userId: String,
    description: String,
    reason: Int,
    roomType: RoomType?,
    onSubmit: () -> Unit,
) {
    loadingState.value = true
    // The reason index is sent one-based as a string, so reason 0 is sent as "1".
    val reportResult =
        ListeningRoomRepository.reportRoom(
            roomId, userId, description, (reason + 1).toString()
        )
    logDebug("reportResult:$reportResult", "ReportRoomDialog")

    // The loading flag is cleared before the result is checked, so it drops for both success and
    // failure.
    loadingState.value = false
    if (reportResult) {
        logReportSubmit(reason, roomId, roomType)
        toast(getLocalizedString(R.string.report_submitted_successfully), false)
        onSubmit()
    } else {
        toast(getLocalizedString(R.string.report_submit_fail), true)
    }
}
