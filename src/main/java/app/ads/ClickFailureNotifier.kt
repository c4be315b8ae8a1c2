/*
 * When applied to an AdEventListener, reports a click failure for the stored impression id and
 * error, then logs both through the ClickLogger.
 */
package app.ads

import com.chartboost.sdk.internal.Model.CBError

class ClickFailureNotifier(
    private val impressionId: String,
    private val error: CBError.a_2,
    private val logger: ClickLogger
) : (AdEventListener) -> Unit {

    override fun invoke(notifier:AdEventListener) {
        notifier.onClickFailure(error, impressionId)
        logger.log("Impression click callback for: $impressionId failed with error: $error")
    }
}
