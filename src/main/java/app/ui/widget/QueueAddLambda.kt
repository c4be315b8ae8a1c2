/*
 * Records a queue_add analytics event, then sets the view model's isLoading flag to true.
 */
package app.ui.widget

import app.util.AnalyticsEvents

internal class QueueAddLambda(private val viewModel: PlayingListViewModel) : () -> Unit {
    override fun invoke() {
        AnalyticsEvents.instance.trackEvent("queue_add")
        viewModel.isLoading.value = true
    }
}
