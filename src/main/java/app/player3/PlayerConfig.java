package app.player3;

import android.content.Context;
import android.os.Handler;

import com.raldanor.ry.encrypt.EncryptIndex;

import java.util.Map;

import proxy.IoProxy;

public class PlayerConfig {

    /**
     * Immutable snapshot of a builder's fields, taken at construction. sessionKey is the only
     * field that can change afterwards. The headers map reference is shared with the builder, not
     * duplicated.
     */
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

        public BuiltConfig(ConfigBuilder builder) {
            super();
            this.context = builder.context;
            this.enabled = builder.enabled;
            this.handler = builder.handler;
            this.headers = builder.headers;
            this.encryptIndex = builder.encryptIndex;
            this.playerControl = builder.playerControl;
            this.retryCount = builder.retryCount;
            this.useCache = builder.useCache;
            this.preload = builder.preload;
            this.keepScreenOn = builder.keepScreenOn;
            this.errorCode = builder.errorCode;
            this.ioProxy = builder.ioProxy;
        }
    }

    /**
     * Defaults: errorCode is -23, and preload and keepScreenOn are false. All other fields start
     * as Java's null, false or 0.
     */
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
        public boolean preload = false;
        public boolean keepScreenOn = false;
        public int errorCode = -23;
    }
}
