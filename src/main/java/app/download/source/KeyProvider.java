/*
 * Contract for deriving a string key from a DownloadUrl.
 */
package app.download.source;

public interface KeyProvider {
    String buildKey(DownloadUrl downloadUrl);
}
