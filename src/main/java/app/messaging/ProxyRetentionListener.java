/*
 * Success callback that saves the given proxy retention value into the messaging preferences once
 * the task it is attached to succeeds; the task's Void result is ignored.
 */
package app.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnSuccessListener;

public final class ProxyRetentionListener implements OnSuccessListener<Void> {
    public final Context context;
    public final boolean proxyRetention;

    public ProxyRetentionListener(Context context, boolean proxyRetention) {
        this.context = context;
        this.proxyRetention = proxyRetention;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Void result) {
        final SharedPreferences preferences = MessagingPrefs.getPreferences(this.context);
        final SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("proxy_retention", this.proxyRetention);
        // apply writes to disk in the background, so onSuccess returns without waiting.
        edit.apply();
    }
}
