/*
 * Handles the result of a review-info request: on failure it calls onFinished at once; on success
 * it launches the review flow and attaches ReviewScoreListener, wrapping a TaskCompleteCallback
 * around onFinished, to that flow's task.
 */
package dorrerix

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

class ReviewFlowLauncher(
    private val manager: ReviewManager,
    private val activity: Activity,
    private val onFinished: Function0<Unit>
) : Function1<Task<*>, Unit> {
    override fun invoke(task: Task<*>) {
        if (!task.isSuccessful) {
            onFinished()
            return
        }
        val reviewInfo = task.result as ReviewInfo
        val flowTask = manager.launchReviewFlow(activity, reviewInfo)
        val observer = TaskCompleteCallback(onFinished)
        val listener = ReviewScoreListener(observer)
        flowTask.addOnCompleteListener(listener)
    }
}
