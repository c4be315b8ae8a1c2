/*
 * State shared by view-hierarchy tasks: the queue they run on and the last payload sent.
 */
package app.ads;

import org.json.JSONObject;

public final class TaskState implements BackgroundTask.StateProvider {
    /**
     * Set by ViewHierarchyJsonTask, which skips a run whose payload matches this one.
     */
    public JSONObject lastPayload;
    public final TaskQueue queue;

    public TaskState(TaskQueue queue) {
        this.queue = queue;
    }
}
