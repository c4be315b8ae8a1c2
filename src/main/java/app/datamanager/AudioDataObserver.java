/*
 * Wraps another AudioMigrateListener. Update notifications pass straight to it, while completion
 * is not forwarded and instead launches ReInitHistoryOrCollection in the app scope.
 */
package app.datamanager;

import migration.AudioMigrateListener;
import app.util.AppScopes;

public final class AudioDataObserver implements AudioMigrateListener {
    public final AudioMigrateListener delegate;

    public AudioDataObserver(AudioMigrateListener audioMigrateListener) {
        this.delegate = audioMigrateListener;
    }

    @Override
    public final void onComplete() {
        // Reloads history and collection data in the app scope.
        kotlinx.coroutines.BuildersKt.b(AppScopes.getScope(), null, null, new ReInitHistoryOrCollection(null), 3);
    }

    @Override
    public final void onUpdate() {
        this.delegate.onUpdate();
    }
}
