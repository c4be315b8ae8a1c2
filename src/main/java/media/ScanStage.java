/*
 * Three scan stages, declared as refreshing, media done, all done.
 */
package media;

public enum ScanStage {
    REFRESHING,
    MEDIA_DONE,
    ALL_DONE
}
