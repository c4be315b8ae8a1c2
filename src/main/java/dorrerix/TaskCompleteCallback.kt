/*
 * Calls onComplete only when the given task reports complete, whether or not it succeeded.
 */
package dorrerix

import com.google.android.gms.tasks.Task

class TaskCompleteCallback(
    private val onComplete: Function0<Unit>
) : Function1<Task<*>, Unit> {
    override fun invoke(task: Task<*>) {
        if (task.isComplete) onComplete()
    }
}
