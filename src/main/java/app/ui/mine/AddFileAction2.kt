/*
 * Logs an "add_file" event, then asks the injected launcher to open a picker in the default pick
 * mode, and shows a localized toast if any step throws.
 */
package app.ui.mine

import app.util.AnalyticsEvents
import app.util.toast
import app.compose.CommonUtilsKt
import ads2.OpenAdHelper
import app.activityresult.ContractLauncher
import app.contract.PickContract
import app.request.PickRequest
import android.net.Uri
import kotlin.jvm.functions.Function0

class AddFileAction2(
    private val filePicker: ContractLauncher<PickRequest, List<Uri>>
) : Function0<Unit> {

    override fun invoke() {
        AnalyticsEvents.instance.sendEvent("add_file")
        // The launch and the skipNextForeground flag share one runCatching, so the flag is set
        // only when launch returned without throwing; any failure skips it and goes to the toast
        // branch.
        val result = runCatching {
            val request = PickRequest()
            val clsRef = PickContract.DefaultMode
            request.type = clsRef
            filePicker.launch(request)
            OpenAdHelper.skipNextForeground = true
        }
        if (result.isFailure) {
            toast(app.compose.getLocalizedString(2131951983), true)
        }
    }
}
