/*
 * Two refresh states: in progress or done.
 */
package media;

public enum RefreshState {
    REFRESHING,
    DONE
}
