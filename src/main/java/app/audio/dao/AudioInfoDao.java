/*
 * Declares a data-access contract over audio records: calls take AudioInfo objects, id, path and
 * folder keys, filter lists and flags, and return AudioInfo rows, counts, or AudioFolderInfo,
 * AudioWithPlayCountInfo and PathCountEntry summaries. Several calls share a parameter shape but
 * differ in list element types, so arguments built for one do not always fit another.
 */
package app.audio.dao;

import app.audio.model.AudioFolderInfo;
import app.audio.model.AudioWithPlayCountInfo;
import com.raldanor.ta.database.entity.PathCountEntry;
import com.raldanor.ta.database.entity.audio.AudioInfo;

import java.util.ArrayList;
import java.util.List;

public interface AudioInfoDao {
	/**
	 * Takes thirteen values; titleMatch, matchType and opened are boxed and accept null, while
	 * durationMs must be a real int.
	 */
	int insertAudioInfo(
			String mid,
			int durationMs,
			String parentFolder,
			String mediaStoreId,
			String path,
			String mimeType,
			String folderHi,
			String fileName,
			String tag,
			String extra,
			Float titleMatch,
			Integer matchType,
			Integer opened
	);

	List<AudioInfo> findAudiosByPath(String path);

	/**
	 * Varargs: a call with no records passes a zero-length array.
	 */
	int insertAudios(AudioInfo... audioInfo);

	/**
	 * Every filter list holds strings except excludedFids, which holds Integer values.
	 */
	List<AudioInfo> queryAudios(
			long folderId,
			List<String> scanStatuses,
			List<String> artistIds,
			List<String> albumIds,
			List<String> fids,
			boolean fixInfo,
			List<Integer> excludedFids
	);

	int getTotalCount();

	void deleteAudios(AudioInfo... audioInfo);

	/**
	 * currentPage is an int but limit is a long.
	 */
	List<AudioInfo> queryPage(int currentPage, long limit, String keyword, boolean fixInfo);

	void updateAudios(AudioInfo... audios);

	/**
	 * queryFilteredPaged declares the same eleven parameters in the same order; limit is an int
	 * while offset is a long.
	 */
	ArrayList<AudioInfo> queryFiltered(
			List<Integer> folderIds,
			int storageFlag,
			List<String> audioTypes,
			String filterType,
			int excludeDurationSec,
			int limit,
			long offset,
			List<Integer> scanStatuses,
			List<String> mediaStores,
			List<Integer> sortColumns,
			boolean sortDesc
	);

	List<AudioFolderInfo> getAudioSummaries();

	/**
	 * queryRecent has the same nine parameters in the same order, but takes scanStatuses and
	 * albumIds as List<Integer> where this one takes List<String>.
	 */
	ArrayList<AudioInfo> queryByKeyword(
			long folderId,
			String keyword,
			String filterType,
			List<String> scanStatuses,
			String sortBy,
			int excludeDurationSec,
			List<String> artistIds,
			List<String> albumIds,
			boolean fixInfo
	);

	int countUnfixed();

	void updateFixId(String audioId, String data);

	ArrayList<AudioInfo> queryRecent(
			long folderId,
			String keyword,
			String filterType,
			List<Integer> scanStatuses,
			String sortBy,
			int excludeDurationSec,
			List<String> artistIds,
			List<Integer> albumIds,
			boolean fixInfo
	);

	/**
	 * Needs an ArrayList, so a plain List must be copied into one first.
	 */
	List<AudioInfo> queryByIds(ArrayList<String> paths, boolean title, long size);

	/**
	 * queryOnlyMatched declares these same eight parameters in the same order; excludePaths holds
	 * Integer values.
	 */
	ArrayList<AudioInfo> queryWithFilters(
			long folderId,
			List<String> scanStatuses,
			String sortBy,
			int limit,
			List<String> artistIds,
			List<String> albumIds,
			List<Integer> excludePaths,
			boolean ascending
	);

	List<AudioInfo> findAudiosByIds(String... id);

	List<AudioInfo> getAllAudios();

	ArrayList<AudioInfo> queryByArtist(
			long folderId,
			int type,
			boolean ascending,
			String first,
			String second
	);

	ArrayList<AudioInfo> queryFilteredPaged(
			List<Integer> folderIds,
			int storageFlag,
			List<String> audioTypes,
			String filterType,
			int excludeDurationSec,
			int limit,
			long offset,
			List<Integer> scanStatuses,
			List<String> mediaStores,
			List<Integer> sortColumns,
			boolean sortDesc
	);

	List<AudioInfo> findByFolder(long folderId);

	List<AudioFolderInfo> getUnfixedSummaries();

	List<AudioFolderInfo> getFixCandidates();

	void updateUserInfo(String audioId, String preferInfo);

	/** The user's edit of a song (AudioUserInfoUpdater's statement); returns the rows changed. */
	int updateUserEditInfo(String id, String cover, String artist, String album, String songName);

	/** Sets the song's clarified cover, clarify_song_cover ("" clears it: AudioClarifyCoverUpdater's statement). */
	void updateClarifyCover(String id, String cover);

	/**
	 * Returns one AudioInfo rather than a list.
	 */
	AudioInfo findById(String id);

	AudioInfo findByPathAndName(String path, String name);

	List<String> filterExistingPaths(List<String> paths);

	List<PathCountEntry> countPathsByFolder();

	ArrayList<AudioInfo> findAudioIdsByPaths(String... paths);

	/**
	 * Takes a List and returns an int, whereas deleteByPaths takes varargs and returns nothing.
	 */
	int deleteByIds(List<String> ids);

	int countAll();

	int countByFolder(long folderId, String clause);

	int countByFields(String first, String second, String third, String fourth, String fifth);

	/**
	 * The varargs paths come last, so a call may pass none and get a zero-length array.
	 */
	ArrayList<AudioInfo> queryByFolders(long folderId, boolean ascending, String... paths);

	List<AudioInfo> findByFolderAndPaths(long folderId, String... paths);

	/**
	 * Passing no paths gives a zero-length array; the same holds for countByStatus.
	 */
	int countByStatusAndFolder(int status, long folderId, String... paths);

	/**
	 * Returns a single AudioFolderInfo; ownerId is a String while ownerIds holds Integer values.
	 */
	AudioFolderInfo findFixMatch(
			String ownerId,
			long albumId,
			List<Integer> ownerIds,
			List<Integer> artistIds,
			List<String> keywords,
			List<Integer> albumIds
	);

	List<AudioInfo> queryRange(long folderId, int type, long startFileSize, boolean splitDir);

	AudioInfo findByPathAndIds(String id, List<Integer> types);

	List<AudioInfo> findByFolderFlag(long folderId, boolean isLyricsExists);

	/**
	 * items must be an ArrayList, not any List.
	 */
	int countNoMediaIn(ArrayList<String> items, boolean flag, long folderId);

	int countByStatus(int status, String... audioIds);

	void deleteAllAudios();

	ArrayList<AudioInfo> queryOnlyMatched(
			long folderId,
			List<String> scanStatuses,
			String sortBy,
			int limit,
			List<String> artistIds,
			List<String> albumIds,
			List<Integer> excludePaths,
			boolean ascending
	);

	void deleteByPaths(String... ids);

	List<AudioInfo> findAllWithFix();

	List<AudioWithPlayCountInfo> queryPathsInFolder(long folderId, boolean ascending);
}
