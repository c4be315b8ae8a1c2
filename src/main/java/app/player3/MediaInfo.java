/*
 * A mutable holder pairing a stream's ShareItem with a path and a name, read by FormatInfo's
 * factories.
 */
package app.player3;

public final class MediaInfo {
    public ShareItem streamInfo;
    public String path;
    public String name;
}
