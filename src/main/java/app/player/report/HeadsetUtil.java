/*
 * Returns the headset state as a string code for the playback reports: "1" when a wired headset is
 * on or the Bluetooth headset profile is connected, "0" when neither holds or the context is null,
 * and "-1" when the Bluetooth lookup throws.
 */
package app.player.report;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.media.AudioManager;

public final class HeadsetUtil {

    public static String getHeadsetState(Context context) {
        int result = 0;

        if (context != null) {
            AudioManager am = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            if (am != null && am.isWiredHeadsetOn()) {
                result = 1;
            }
            try {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null) {
                    if (adapter.getProfileConnectionState(BluetoothHeadset.HEADSET)
                            == BluetoothHeadset.STATE_CONNECTED) {
                        result = 1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Replaces any earlier 1, so a failed lookup reads "-1" even when a wired headset
                // is on.
                result = -1;
            }
        }

        return String.valueOf(result);
    }

}
