package config;

/**
 * Receives the events of the remote config library (RemoteConfigNative hands on each native
 * callback): fetched data, the end of an update or reset, failures, its log lines and its
 * statistics events. RCProvider's listener passes them to the other processes.
 */
public interface RemoteConfigListener {
    void onResetComplete();

    void onUpdateSuccess();

    void onUpdateData(boolean isCompleteUpdate, String section, String function);

    void onUpdateFailure(int errno, String errMsg);

    void onLog(int level, String tag, String msg);

    void onStatistics(String op, String params);
}
