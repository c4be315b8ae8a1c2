/*
 * Interface for video bookmark data access; it declares no methods.
 */
package app.audio.dao;

public interface VideoBookmarkDao {
}
