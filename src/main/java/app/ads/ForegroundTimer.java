/*
 * Keeps one shared timestamp that refreshes when the app comes to the foreground, and pushes a
 * copy of it to every registered ad session while tracking is on. onForegroundChanged calls
 * updateTimestamp, which reads ListenerRegistry.instance and hands each session's publisher its
 * own Date.
 */
package app.ads;

import java.util.Date;

public final class ForegroundTimer implements ForegroundTracker.ForegroundListener {
    public static final ForegroundTimer instance = new ForegroundTimer(new ForegroundTracker());
    public final Clock lock = new Clock();
    public final ForegroundTracker foregroundMonitor;
    public Date lastDate;
    public boolean tracking;
    public boolean foreground;

    public ForegroundTimer(ForegroundTracker foregroundMonitor) {
        this.foregroundMonitor = foregroundMonitor;
    }

    @Override
    public final void onForegroundChanged(boolean foreground) {
        // Refreshes only on a false-to-true change; repeated true calls keep the old timestamp.
        if (!this.foreground && foreground) {
            updateTimestamp();
        }
        this.foreground = foreground;
    }

    public final void updateTimestamp() {
        Date monotonicNow = new Date();
        Date monotonicPrevious = this.lastDate;
        // lastDate only moves forward, so an equal or earlier clock reading leaves it unchanged
        // and notifies nobody.
        if (monotonicPrevious == null || monotonicNow.after(monotonicPrevious)) {
            this.lastDate = monotonicNow;
            if (this.tracking) {
                for (AdSession session : ListenerRegistry.instance.getItems()) {
                    SessionPublisher e = session.publisher;
                    Date last = this.lastDate;
                    // Each publisher gets a clone, so changing it cannot alter lastDate or another
                    // session's copy.
                    e.updateDate(last != null ? (Date) last.clone() : null);
                }
            }
        }
    }
}
