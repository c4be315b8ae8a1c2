/*
 * Holds one stored span of a task's data: the file it sits in, its offsets within that file and
 * within the task, its length and a time value. Equality and hashing cover all six fields.
 */
package app.download.db

class DownloadSpan (
    var taskKey: String,
    var filePath: String,
    var positionInFile: Long,
    var positionInTask: Long,
    var spanLength: Long,
    var time: Long,
) {
    /**
     * No-argument form that SpanDao.getAll fills in field by field from each cursor row.
     */
    constructor() : this("","",0,0,0,0)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DownloadSpan) return false

        if (taskKey != other.taskKey) return false
        if (filePath != other.filePath) return false
        if (positionInFile != other.positionInFile) return false
        if (positionInTask != other.positionInTask) return false
        if (spanLength != other.spanLength) return false
        if (time != other.time) return false

        return true
    }

    /**
     * Uses the same six fields as equals, combined with the 31-multiplier scheme.
     */
    override fun hashCode(): Int {
        var result = taskKey.hashCode()
        result = 31 * result + filePath.hashCode()
        result = 31 * result + positionInFile.hashCode()
        result = 31 * result + positionInTask.hashCode()
        result = 31 * result + spanLength.hashCode()
        result = 31 * result + time.hashCode()

        return result
    }

    override fun toString(): String = "DbCacheDlSpan(taskKey=$taskKey, filePath=$filePath, positionInFile=$positionInFile, positionInTask=$positionInTask, spanLength=$spanLength, time=$time)"
}
