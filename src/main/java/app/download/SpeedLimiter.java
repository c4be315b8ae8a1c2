/*
 * Read hooks that feed a DownloadThread's SpeedMeter and throttle reading to a per-second byte
 * limit. onBytesRead adds each read's length to the window and total counters under the meter's
 * lock. onBeforeRead opens one-second windows and sleeps when the current window is near the
 * limit. Both do nothing when the owner has no meter.
 */
package app.download;

import android.os.SystemClock;
import android.util.Log;

import app.download.http.ReadListener;
import app.download.manager.SpeedMeter;

public final class SpeedLimiter implements ReadListener {
    public final DownloadThread owner;

    public SpeedLimiter(DownloadThread downloadThread) {
        this.owner = downloadThread;
    }

    @Override
    public final void onBytesRead(int len, boolean hasReadData) {
        if (hasReadData) {
            SpeedMeter meter = this.owner.networkInfo;
            if (meter != null) {
                long bytes = len;
                synchronized (meter) {
                    long currentElapsedRealtime = SystemClock.elapsedRealtime();
                    // Records the time of the first counted read; 0 means there has been none yet.
                    if (meter.firstReadTime == 0) {
                        meter.firstReadTime = currentElapsedRealtime;
                    }
                    meter.windowBytes += bytes;
                    meter.readBytes += bytes;
                }
            }
        }
    }

    @Override
    public final void onBeforeRead(boolean appendSuccess) {
        if (appendSuccess) {
            SpeedMeter meter = this.owner.networkInfo;
            if (meter != null && meter.reportEnabled) {
                long currentElapsedRealtime = SystemClock.elapsedRealtime();
                if (currentElapsedRealtime > 0) {
                    synchronized (meter) {
                        // A fresh window starts when none exists or the old one has passed, and
                        // its byte count is reset.
                        if (meter.nextReportTime == 0 || currentElapsedRealtime >= meter.nextReportTime) {
                            meter.nextReportTime = currentElapsedRealtime + 1000;
                            meter.windowBytes = 0;
                        }
                    }

                    long limit = meter.totalBytes;
                    if (limit != 0) {
                        long windowBytes = meter.windowBytes;
                        if (windowBytes != 0) {
                            long nextReportTime = meter.nextReportTime;
                            // Throttles once the window holds within 8192 bytes of the limit
                            // stored in totalBytes. For example, with a limit of 100000, 95000
                            // window bytes exceeds 91808, so the thread sleeps until
                            // nextReportTime.
                            if (nextReportTime != 0 && windowBytes >= limit - 8192.0f) {
                                // Throttle until the current one-second window ends
                                long sleepTime = nextReportTime - currentElapsedRealtime;
                                try {
                                    Log.d("SpeedCalculator", "downloadStart sleep = " + sleepTime + ", stepEnd=" + meter.nextReportTime + ", curTime=" + currentElapsedRealtime + ", increase=" + meter.windowBytes + ", limit=" + meter.totalBytes);
                                    Thread.sleep(sleepTime);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Called with the time after any sleep, not the time read at the start.
                    meter.scheduleWindow(SystemClock.elapsedRealtime());
                }
            }
        }
    }
}
