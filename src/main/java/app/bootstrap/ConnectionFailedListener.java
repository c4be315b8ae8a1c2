/*
 * Passes each failed Google API client connection result unchanged to d7_2.a, doing nothing else
 * itself.
 */
package app.bootstrap;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.inmobi.media.d7_2;

public final class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        d7_2.a(result);
    }
}
