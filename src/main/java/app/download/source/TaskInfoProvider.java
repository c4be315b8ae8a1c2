/*
 * Contract for building a published TaskInfo from a TaskChain.
 */
package app.download.source;

import app.download.event.TaskChain;
import com.raldanor.dd.publish.TaskInfo;

public interface TaskInfoProvider {
    TaskInfo buildTaskInfo(TaskChain taskChain);
}
