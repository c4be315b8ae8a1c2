/*
 * Exposes a native config store as a lazily created singleton: init opens it, typed getters read a
 * value by section, function and field, and update and reset start native work. Every instance
 * method first checks whether the native library loaded and, if not, logs and returns a fallback.
 * The static on* methods log each event and forward it to the single listener set through
 * registerListener, which all callers share.
 */
package com.zalladex.remoteconfig;

import android.util.Log;

import stream.download.AppLog;

import config.RemoteConfigListener;

public class RemoteConfigNative {
    private static final String TAG = "RemoteConfigNative";
    /**
     * Set true only by the static block below; that block must stay after this declaration, since
     * static initializers run in text order and this false would otherwise overwrite it.
     */
    private static boolean isAvailable = false;
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed object.
     */
    private static volatile RemoteConfigNative INSTANCE;
    /**
     * Static, so one listener serves all callbacks; a later registerListener call replaces the
     * earlier one.
     */
    private static RemoteConfigListener mListener;

    private RemoteConfigNative() {}

    public static RemoteConfigNative getInstance() {
        if (INSTANCE == null) {
            synchronized (RemoteConfigNative.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RemoteConfigNative();
                }
            }
        }
        return INSTANCE;
    }

    static {
        // A missing or broken library is caught here instead of failing class loading; the class
        // stays usable and every call takes its fallback path.
        try {
            System.loadLibrary("component");
            isAvailable = true;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public void registerListener(RemoteConfigListener listener) {
        RemoteConfigNative.mListener = listener;
    }

    /**
     * Returns true for 0 and for -1, which means an earlier init already succeeded; any other
     * code, for example -2, is logged and gives false. Also false when the library did not load.
     */
    public boolean init(String uuid, String configTag, int dbVersion, String dbName) {
        if (!isAvailable) {
            AppLog.log("Jni not available!");
            return false;
        }
        int ret = native_init(uuid, configTag, dbVersion, dbName);
        if (ret == -1) {
            AppLog.log("remote config has been initialized.....");
        } else if (ret != 0) {
            AppLog.log("remote config init error: " + ret);
            return false;
        }
        return true;
    }

    /**
     * Returns null when the library did not load.
     */
    public String getTotalConfig() {
        if (!isAvailable) {
            AppLog.log("Jni not available!");
            return null;
        }
        return native_getTotalConfig();
    }

    /**
     * Each typed getter returns defValue unchanged when the library did not load, and otherwise
     * passes it to native code along with the three keys.
     */
    public int getIntValue(String section, String function, String field, int defValue) {
        if (!isAvailable) {
            AppLog.log("Jni not available!");
            return defValue;
        }
        return native_getIntValue(section, function, field, defValue);
    }

    public long getLongValue(String section, String function, String field, long defValue) {
        if (!isAvailable) {
            AppLog.log("Jni not available!");
            return defValue;
        }
        return native_getLongValue(section, function, field, defValue);
    }

    public double getDoubleValue(String section, String function, String field, double defValue) {
        if (!isAvailable) {
            AppLog.log("Jni not available!");
            return defValue;
        }
        return native_getDoubleValue(section, function, field, defValue);
    }

    public String getStringValue(String section, String function, String field, String defValue) {
        if (!isAvailable) {
            AppLog.log("Jni not available!");
            return defValue;
        }
        return native_getStringValue(section, function, field, defValue);
    }

    public boolean getBooleanValue(String section, String function, String field, boolean defValue) {
        if (!isAvailable) {
            AppLog.log("Jni not available!");
            return defValue;
        }
        return native_getBooleanValue(section, function, field, defValue);
    }

    public String getJsonValue(String section, String function, String field, String defValue) {
        if (!isAvailable) {
            AppLog.log("Jni not available!");
            return defValue;
        }
        return native_getJsonValue(section, function, field, defValue);
    }

    public String getFunction(String section, String function) {
        if (!isAvailable) {
            AppLog.log("Jni not available!");
            return null;
        }
        return native_getFunction(section, function);
    }

    /**
     * Returns -1 when the library did not load.
     */
    public long getLastUpdateTime() {
        if (!isAvailable) {
            AppLog.log("Jni not available!");
            return -1L;
        }
        return native_getLastUpdateTime();
    }

    public void update() {
        if (!isAvailable) {
            AppLog.log("Jni not available!");
            return;
        }
        native_update();
    }

    public void reset() {
        if (!isAvailable) {
            AppLog.log("Jni not available!");
            return;
        }
        native_reset();
    }

    /**
     * Static, so it can run without getInstance; logs the event, then forwards it only if a
     * listener is registered.
     */
    public static void onResetComplete() {
        Log.i(TAG, "onResetComplete");
        // Reads the field once into a local so a concurrent registerListener(null) between the
        // null check and the call cannot cause a NullPointerException.
        RemoteConfigListener listener = mListener;
        if (listener != null) {
            listener.onResetComplete();
        }
    }

    public static void onUpdateSuccess() {
        Log.i(TAG, "onUpdateSuccess");
        RemoteConfigListener listener = mListener;
        if (listener != null) {
            listener.onUpdateSuccess();
        }
    }

    public static void onUpdateData(boolean isCompleteUpdate, String section, String function) {
        Log.i(TAG, "onUpdateData isFullUpdate=" + isCompleteUpdate + ", sectionKey=" + section + ", functionKey=" + function);
        RemoteConfigListener listener = mListener;
        if (listener != null) {
            listener.onUpdateData(isCompleteUpdate, section, function);
        }
    }

    /**
     * Logged at error level, unlike the other callbacks, before the code and message are forwarded
     * unchanged.
     */
    public static void onUpdateFailure(int errno, String errMsg) {
        Log.e(TAG, "onUpdateFailure err=" + errno + ", reason=" + errMsg);
        RemoteConfigListener listener = mListener;
        if (listener != null) {
            listener.onUpdateFailure(errno, errMsg);
        }
    }

    public static void onLog(int level, String tag, String msg) {
        Log.i(TAG, "onLog level=" + level + ", tag=" + tag + ", msg=" + msg);
        RemoteConfigListener listener = mListener;
        if (listener != null) {
            listener.onLog(level, tag, msg);
        }
    }

    public static void onStatistics(String op, String buen) {
        Log.i(TAG, "onStatistics action=" + op + ", params=" + buen);
        RemoteConfigListener listener = mListener;
        if (listener != null) {
            listener.onStatistics(op, buen);
        }
    }

    /**
     * Returns 0 on success and -1 when already initialized, as interpreted by init; other values
     * are errors.
     */
    private native int native_init(String uuid, String channel, int dbVersion, String dbPath);

    private native String native_getTotalConfig();

    private native int native_getIntValue(String sec, String func, String key, int defValue);

    private native long native_getLongValue(String sec, String func, String key, long defValue);

    private native double native_getDoubleValue(String sec, String func, String key, double defValue);

    private native String native_getStringValue(String sec, String func, String key, String defValue);

    private native boolean native_getBooleanValue(String sec, String func, String key, boolean defValue);

    private native String native_getJsonValue(String sec, String func, String key, String defValue);

    private native String native_getFunction(String sec, String cond);

    private native long native_getLastUpdateTime();

    private native void native_update();

    private native void native_reset();
}
