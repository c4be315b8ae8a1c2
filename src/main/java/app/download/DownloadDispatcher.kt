package app.download

import android.os.ConditionVariable
import androidx.lifecycle.MutableLiveData
import app.download.manager.DownloadConfig
import com.raldanor.dd.db.DownloadDatabase
import com.raldanor.dd.publish.TaskInfo

/**
 * Factories held as objects. Each call returns a new, empty list or map.
 */
object DownloadDispatcher {

    internal object ArrayListFactory : () -> ArrayList<Any> {
        override fun invoke(): ArrayList<Any> {
            return arrayListOf()
        }
    }

    internal object TaskMapFactory : () -> MutableMap<String, Any> {
        override fun invoke(): MutableMap<String, Any> {
            return hashMapOf()
        }
    }

    internal object HashMapFactory : () -> MutableMap<String, TaskLiveData> {
        override fun invoke(): MutableMap<String, TaskLiveData> {
            return hashMapOf()
        }
    }

    /** Told of each change of a task's TaskInfo: state, progress, speed, file. */
    interface DispatcherTaskListener {
        fun onTaskInfoChanged(taskInfo: TaskInfo)
    }

    /** The tasks' database, set by download.Download.initialize. */
    lateinit var downloadDatabase: DownloadDatabase

    /** Guards loadedTasks and the scheduling of taskMap's tasks. */
    val lock = Any()

    /** Every task known since start: the restored ones, then the finished ones from the database. */
    val loadedTasks = ArrayList<TaskInfo>()
    val taskInfos: List<TaskInfo> get() = loadedTasks

    /** The last list published to tasksLiveData. */
    val extraTaskInfos: List<TaskInfo> get() = allTasksLiveData.value.orEmpty()

    /** The runnable (unfinished) tasks by task key. */
    val taskMap = HashMap<String, DownloadTask>()
    val downloadTasks: Map<String, DownloadTask> get() = taskMap

    /** The live TaskInfo of each observed task key (see DownloadTasks.getTaskLiveData). */
    internal val liveDataMap = lazy(HashMapFactory)

    /** Open once the stored tasks are loaded (Download.initialize closes it). */
    val ready = ConditionVariable()

    private val allTasksLiveData = MutableLiveData<List<TaskInfo>>()

    private var completeTasksLoaded = false

    fun tasksLiveData(): MutableLiveData<List<TaskInfo>> = allTasksLiveData

    /** Publishes the current task list. */
    fun notifyLoaded() {
        allTasksLiveData.postValue(synchronized(lock) { ArrayList(loadedTasks) })
    }

    /** The finished tasks join the list once, after the unfinished ones. */
    fun ensureLoaded() {
        if (completeTasksLoaded) return
        completeTasksLoaded = true
        loadCompleteTasksFromDb()
    }

    /**
     * Starts the oldest PENDING tasks while fewer than DownloadConfig.maxDownloadTask are running.
     */
    fun schedule() {
        val toStart = synchronized(lock) {
            val tasks = taskMap.values
            val running = tasks.count { it.getState().isRunningState() }
            tasks.filter { it.getState() == DownloadStatus.PENDING.name }
                .sortedBy { it.getTaskInfo().createTime }
                .take((DownloadConfig.maxDownloadTask - running).coerceAtLeast(0))
        }
        // Started outside the lock: a task reports its new state back here.
        toStart.forEach { it.start() }
    }

    /**
     * Every task reports here: its live data and the task list are updated, and a task that stops
     * running (finished, failed, paused, waiting, back to pending) lets the next pending one start.
     */
    val taskInfoChangeListener = object : DispatcherTaskListener {
        private val lastStates = HashMap<String, String>()

        override fun onTaskInfoChanged(taskInfo: TaskInfo) {
            liveDataMap.value[taskInfo.taskKey]?.postValue(taskInfo)
            notifyLoaded()
            val previous = synchronized(lastStates) { lastStates.put(taskInfo.taskKey, taskInfo.state) }
            if (previous.isRunningState() && !taskInfo.state.isRunningState()) {
                schedule()
            }
        }
    }

    private fun String?.isRunningState() = this == DownloadStatus.START.name || this == DownloadStatus.RETRY.name
}

typealias DispatcherTaskListener = DownloadDispatcher.DispatcherTaskListener
