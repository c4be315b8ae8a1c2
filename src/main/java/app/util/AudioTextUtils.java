/*
 * Three unrelated thin wrappers over platform calls: a network-state permission check, stream
 * transfer mode on an AudioTrack builder, and text direction on a StaticLayout builder.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.media.AudioTrack;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;

public final class AudioTextUtils {
    public static int hasNetworkStatePermission(Context ctx) {
        // Returns the platform grant code, not a boolean.
        return ctx.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
    }

    public static AudioTrack.Builder applyTransferMode(AudioTrack.Builder builder) {
        return builder.setTransferMode(AudioTrack.MODE_STREAM);
    }

    public static void applyTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic heuristic) {
        builder.setTextDirection(heuristic);
    }
}
