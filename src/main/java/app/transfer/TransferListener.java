/*
 * Callback that receives a key, its value and the remote config.
 */
package app.transfer;

import app.json.RemoteConfig;

public interface TransferListener {
    void onResult(String key, String value, RemoteConfig config);
}
