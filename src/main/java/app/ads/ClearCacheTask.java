/*
 * Background task whose only work is clearing the last payload held by its target, which it casts
 * to TaskState.
 */
package app.ads;

public final class ClearCacheTask extends BackgroundTask {
    protected ClearCacheTask() {
        super(null);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        ((TaskState) this.target).lastPayload = null;
        return null;
    }
}
