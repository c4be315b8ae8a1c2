/*
 * Player settings are built in two steps: a ConfigBuilder's public fields are filled in, then the
 * BuiltConfig constructor copies each of them into a final field of the same name. sessionKey is
 * the one BuiltConfig field left mutable, and it is not taken from the builder, so it starts null.
 */
package app.player3;

import android.content.Context;
import android.os.Handler;

import com.raldanor.ry.encrypt.EncryptIndex;

import java.util.Map;

import proxy.IoProxy;

public class PlayerConfig {

    public static final class BuiltConfig extends PlayerConfig {
        public final Context context;
        public final boolean enabled;
        public final Handler handler;
        public final Map<String, String> headers;
        public final EncryptIndex encryptIndex;
        public final PlayerControl playerControl;
        public final int retryCount;
        public final boolean useCache;
        public final boolean preload;
        public final boolean keepScreenOn;
        public final int errorCode;
        public final IoProxy ioProxy;

        public String sessionKey;
        public final boolean decoderEnabled;
        public final int audioMode;
        public final boolean unspecifiedMode;
        public final boolean lowLatency;
        public final boolean lufsEnabled;
        public final int loudnessTarget;

        /**
         * Primitive values are copied, so changing the builder afterwards leaves them unchanged
         * here.
         */
        public BuiltConfig(ConfigBuilder builder) {
            super();
            this.context = builder.context;
            this.enabled = builder.enabled;
            this.handler = builder.handler;
            // The headers map is stored by reference, not copied, so edits made through the
            // builder's map still show here.
            this.headers = builder.headers;
            this.encryptIndex = builder.encryptIndex;
            this.playerControl = builder.playerControl;
            this.retryCount = builder.retryCount;
            this.useCache = builder.useCache;
            this.preload = builder.preload;
            this.keepScreenOn = builder.keepScreenOn;
            this.errorCode = builder.errorCode;
            this.ioProxy = builder.ioProxy;
            this.decoderEnabled = builder.decoderEnabled;
            this.audioMode = builder.audioMode;
            this.unspecifiedMode = builder.unspecifiedMode;
            this.lowLatency = builder.lowLatency;
            this.lufsEnabled = builder.lufsEnabled;
            this.loudnessTarget = builder.loudnessTarget;
        }
    }

    public static final class ConfigBuilder {
        public Context context;
        public boolean enabled;
        public Handler handler;
        public Map<String, String> headers;
        public EncryptIndex encryptIndex;
        public PlayerControl playerControl;
        public int retryCount;
        public IoProxy ioProxy;
        public boolean useCache;
        /**
         * The explicit defaults are preload and keepScreenOn false and errorCode -23. Unset fields
         * keep Java defaults, so retryCount and loudnessTarget start at 0, and headers, handler
         * and ioProxy start at null.
         */
        public boolean preload = false;
        public boolean keepScreenOn = false;
        public int errorCode = -23;
        /** Software decoding allowed (the FFmpeg decoders). */
        public boolean decoderEnabled;
        public int audioMode;
        /** The media mode is -1: audio only, no display. */
        public boolean unspecifiedMode;
        public boolean lowLatency;
        public boolean lufsEnabled;
        public int loudnessTarget;
    }
}
