/*
 * Video counterpart of the audio observer: it records each changed URI on the throttled refresh
 * runnable and posts that runnable to the loader's main handler.
 */
package app.media.scan;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import app.ads.CommonUtils;

public final class VideoMediaObserver extends ContentObserver {
    public final MediaVideoLoader.ThrottledRefresh $throttledRefresh;

    public VideoMediaObserver(MediaVideoLoader.ThrottledRefresh $throttledRefresh, Handler handler) {
        super(handler);
        this.$throttledRefresh = $throttledRefresh;
    }

    public final void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        CommonUtils.logVerbose("xmedia", "media_observer onChange");
        // A later change overwrites this field even if an earlier post has not run yet.
        this.$throttledRefresh.pendingUri = uri;
        MediaVideoLoader.mainHandler.post(this.$throttledRefresh);
    }
}
