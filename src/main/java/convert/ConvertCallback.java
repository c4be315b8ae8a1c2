package convert;

/**
 * Progress is reported as a float, and completion as an integer status code.
 */
public interface ConvertCallback {
    void onProgress(long id, String convertPath, float progress);

    void onFinished(int status, String inputPath, String outputPath);
}
