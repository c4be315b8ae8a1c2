/*
 * Turns MediaStore audio change notifications into refresh work. Each onChange stores the changed
 * URI on the shared refresh runnable and posts that runnable to the main handler.
 */
package app.media.scan;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import app.ads.CommonUtils;

public final class AudioMediaObserver extends ContentObserver {
    public final MediaStoreAudioSource.AudioRefreshRunnable owner;

    public AudioMediaObserver(MediaStoreAudioSource.AudioRefreshRunnable owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    public final void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        CommonUtils.logVerbose("xmedia", "audio media_observer onChange");
        this.owner.uri = uri;
        MediaStoreAudioSource.Companion.getMainHandler().post(this.owner);
    }
}
