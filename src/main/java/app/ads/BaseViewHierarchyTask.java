/*
 * Base for background tasks that push a view-hierarchy JSON payload to the ad sessions whose ids
 * are listed, limited by a deadline.
 */
package app.ads;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class BaseViewHierarchyTask extends BackgroundTask {
    public final HashSet<String> ids;
    public final JSONObject payload;
    public final long deadline;

    public BaseViewHierarchyTask(TaskState state, HashSet<String> ids, JSONObject payload, long deadline) {
        super(state);
        // Copied so later changes to the caller's set do not change which sessions receive the
        // payload.
        this.ids = new HashSet<>(ids);
        this.payload = payload;
        this.deadline = deadline;
    }
}
