package music.upload;

/**
 * Every callback identifies its upload by agentId.
 */
public interface UploadListener {
    void onUploadStarted(String agentId, String fileName);

    void onUploadFinished(String agentId, boolean success, boolean isCancelled);

    void onUploadFailed(String agentId);

    void onUploadCancelled(AudioUploadTask task, String agentId);

    void onUploadProgress(String agentId, String fileName);
}
