/*
 * Declares one read that returns every mp3 conversion record as Mp3ConvertInfo objects.
 */
package app.audio.dao;

import app.audio.model.Mp3ConvertInfo;

import java.util.List;

public interface Mp3ConvertDao {
	List<Mp3ConvertInfo> findAll();
}
