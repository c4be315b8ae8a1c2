/*
 * Media categories a storage operation can target: video, audio, image and downloads.
 */
package app.storage2;

public enum MediaType {
    VIDEO,
    AUDIO,
    IMAGE,
    DOWNLOADS
}
