package convert;

/**
 * Progress is reported as a float, and completion as an integer status code.
 */
public interface ConvertCallback {
    void onProgress(long id, String convertPath, float progress);

    default void onFinished(int status, String inputPath, String outputPath) {
        onResult(status, inputPath, outputPath);
    }

    /** The same completion under the name the converter page implements. */
    default void onResult(int status, String inputPath, String outputPath) {
        onFinished(status, inputPath, outputPath);
    }
}
