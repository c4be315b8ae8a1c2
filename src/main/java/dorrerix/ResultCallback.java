package dorrerix;

/**
 * Receives progress reports and one final outcome per operation.
 */
public interface ResultCallback {
    void onProgressUpdate(float progress, String msg);

    void onFinished(String filePath, String errorMsg, boolean isAccuracy);
}
