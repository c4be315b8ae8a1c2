/*
 * Sends a changed view-hierarchy JSON payload to matching pending sessions. doInBackground
 * compares the payload with the shared TaskState's last one and returns null when they match, and
 * onPostExecute then sends nothing.
 */
package app.ads;

import android.text.TextUtils;

import java.util.Collections;

import org.json.JSONObject;

public final class ViewHierarchyJsonTask extends BaseViewHierarchyTask {
    /**
     * taskState must be a TaskState, since it is cast.
     */
    @Override
    public final Object doInBackground(Object[] outer) {
        TaskState state = (TaskState) taskState;
        JSONObject current = payload;
        String json = null;
        // Skip when the payload did not change since the last run
        if (JsonUtils.isSame(current, state.lastPayload)) {
            return null;
        }
        // Recorded before sending, so an identical payload in a later task is skipped even if this
        // one reaches no session.
        state.lastPayload = current;
        json = current.toString();
        return json;
    }

    @Override
    public final void onPostExecute(String json) {
        // An empty or null result, which includes an unchanged payload, sends nothing.
        if (!TextUtils.isEmpty(json) && ListenerRegistry.instance != null) {
            for (AdSession session : Collections.unmodifiableCollection(ListenerRegistry.instance.pendingItems)) {
                if (ids.contains(session.id)) {
                    SessionPublisher e = session.publisher;
                    long time = e.lastUpdateTime;
                    // Unlike the failure task, this sends again even if the publisher is already
                    // in state 2.
                    if (deadline >= time) {
                        e.state = 2;
                        WebViewBridge.instance.callMethod(e.getWebView(), "setNativeViewHierarchy", json, e.sessionId);
                    }
                }
            }
        }
        super.onPostExecute(json);
    }

    protected ViewHierarchyJsonTask() {
        super(null, null, null, 0L);
    }
}
