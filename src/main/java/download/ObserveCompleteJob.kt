/*
 * Attaches completion observers to running foreground download tasks. run() waits, initializes the
 * engine, then collects the task list. Each list moves to IO through CollectTasksJob and is
 * filtered by FilterTasksJob, and RegisterCompleteObserversJob adds the observers on the main
 * thread.
 */
package download

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.asFlow
import com.raldanor.dd.publish.TaskInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext
import app.download.source.DownloadTasks
import app.download.DownloadScopes

class ObserveCompleteJob(
    private val owner: LifecycleOwner
) {
    class RegisterCompleteObserversJob(
        private val tasks: List<TaskInfo>,
        private val owner: LifecycleOwner
    ) {
        suspend fun run() {
            if (tasks.isEmpty()) return
            tasks.forEach { task ->
                if (Download.taskObservers[task.taskKey] == null) {
                    val observer = Download.TaskCompleteObserver()
                    DownloadTasks.getTaskLiveData(task.taskKey).observe(owner, observer)
                    Download.taskObservers[task.taskKey] = observer
                }
            }
        }
    }

    class FilterTasksJob(
        private val tasks: List<TaskInfo>,
        private val owner: LifecycleOwner
    ) {
        suspend fun run() {
            // Tasks tagged background are dropped, and only START or RETRY tasks are kept, so
            // tasks in other states get no observer.
            val activeTasks = tasks
                .filterNot { it.tag == "background" }
                .filter { it.state in listOf("START", "RETRY") }
            // 观察者需要在主线程注册
            withContext(Dispatchers.Main) {
                // LiveData.observe must be called on the main thread, hence the switch back from
                // IO.
                RegisterCompleteObserversJob(activeTasks, owner).run()
            }
        }
    }

    class CollectTasksJob(private val owner: LifecycleOwner) {
        suspend fun run(tasks: List<TaskInfo>) {
            withContext(Dispatchers.IO) {
                FilterTasksJob(tasks, owner).run()
            }
        }
    }

    suspend fun run() {
        // Waits five seconds before engine setup and two more before task initialization.
        delay(5000)
        Download.initialize()
        delay(2000)
        DownloadTasks.initialize()
        // collectLatest cancels handling of an older list as soon as a newer one arrives.
        DownloadScopes.getTasks().asFlow().collectLatest { tasks ->
            CollectTasksJob(owner).run(tasks)
        }
    }
}
