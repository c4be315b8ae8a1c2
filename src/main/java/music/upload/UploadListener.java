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

    /** The task started uploading this song: it becomes the current task (onUploadCancelled switches to it). */
    default void onMd5Ready(AudioUploadTask task, String agentId) {
        onUploadCancelled(task, agentId);
    }

    /** One chunk of the song is on the server. */
    default void onChunkUploaded(String agentId, String fileName) {
        onUploadProgress(agentId, fileName);
    }
}
