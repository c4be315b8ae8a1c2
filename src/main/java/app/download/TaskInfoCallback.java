/*
 * Single-method callback that receives updated TaskInfo for a task.
 */
package app.download;

import com.raldanor.dd.publish.TaskInfo;

public interface TaskInfoCallback {
    void onTaskUpdate(TaskInfo taskInfo);
}
