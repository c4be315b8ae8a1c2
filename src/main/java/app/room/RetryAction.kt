/*
 * Callback that hands the create-room view model to RetryDispatcher.onCreateClick.
 */
package app.room

import kotlin.jvm.internal.Lambda

class RetryAction(
    val viewModel: CreateRoomViewModel,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        RetryDispatcher.onCreateClick(viewModel)
    }
}
