/*
 * Sends the payload as the native view hierarchy to matching pending sessions after a failure, at
 * most once per publisher while its state stays 3.
 */
package app.ads;

import java.util.Collections;

public final class ViewHierarchyFailTask extends BaseViewHierarchyTask {
    /**
     * Serializes the payload without comparing it to earlier runs.
     */
    @Override
    public final Object doInBackground(Object[] unused) {
        return payload.toString();
    }

    /**
     * Targets pending sessions whose id is in ids and whose publisher was last updated no later
     * than the deadline.
     */
    @Override
    public final void onPostExecute(String json) {
        if (ListenerRegistry.instance != null) {
            for (AdSession session : Collections.unmodifiableCollection(ListenerRegistry.instance.pendingItems)) {
                if (ids.contains(session.id)) {
                    SessionPublisher e = session.publisher;
                    long time = e.lastUpdateTime;
                    // For example, with deadline 1000 a publisher updated at 900 qualifies, but
                    // one updated at 1100 is skipped.
                    if (deadline >= time) {
                        // A publisher already in state 3 is not sent the hierarchy again.
                        if (3 != e.state) {
                            e.state = 3;
                            WebViewBridge.instance.callMethod(e.getWebView(), "setNativeViewHierarchy", json, e.sessionId);
                        }
                    }
                }
            }
        }
        super.onPostExecute(json);
    }

    protected ViewHierarchyFailTask() {
        super(null, null, null, 0L);
    }
}
