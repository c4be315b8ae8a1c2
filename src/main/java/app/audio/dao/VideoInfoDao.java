package app.audio.dao;

import app.util4.AppUtils;

import com.raldanor.ta.database.entity.PathCountEntry;
import com.raldanor.ta.database.entity.video.VideoInfo;

import kotlin.collections.EmptyList;

import java.util.List;

import com.raldanor.ta.database.entity.video.VideoFolderInfo;

public interface VideoInfoDao {
    VideoInfo findById(String videoId);

    int updateVideos(VideoInfo... videoInfoArr);

    /**
     * VideoQueries.queryVideos fills the last three arguments from AppUtils settings.
     */
    List queryVideosFiltered(List folderIds, int primaryFilter, List excludedPaths,
        String searchText, int secondaryFilter, List extraPaths, EmptyList order,
        List indices, boolean durationDisabled, long ignoreDuration);

    List queryFolderVideos(List folderIds, String searchText, int filter, List extraPaths,
        EmptyList order, List indices, boolean durationDisabled, long ignoreDuration);

    void insertVideos(VideoInfo... videoInfoArr);

    List<VideoInfo> queryVideosByTime(long ignoreDuration, boolean durationDisabled);

    List<VideoInfo> getAllVideos();

    List queryVideosFilteredSorted(List folderIds, int primaryFilter, List excludedPaths,
        String searchText, int secondaryFilter, List extraPaths, EmptyList order,
        List indices, boolean durationDisabled, long ignoreDuration);

    List<VideoFolderInfo> getAllFolders();

    List<VideoFolderInfo> getFolders();

    int updateFolderPath(String first, String second);

    VideoInfo getVideoByPath(String id);

    VideoInfo findVideo(String first, String second);

    List<String> filterExistingIds(List<String> ids);

    List<PathCountEntry> countPathsByFolder();

    List<VideoInfo> getVideosByIds(String... ids);

    int deleteByIds(List ids);

    int getTotalCount();

    void updateVideoPath(String oldPath, String newPath);

    /**
     * Paths are varargs and come last, so the filter arguments come first.
     */
    List<VideoInfo> findVideosByPaths(List<Integer> indices, boolean durationDisabled,
        long ignoreDuration, String... paths);

    void updateVideoFolder(String first, String second, String third, String fourth);

    List queryVideosByFilters(List firstList, EmptyList firstOrder, List secondList,
        EmptyList secondOrder);

    List<VideoInfo> queryRecentVideos(long ignoreDuration, boolean durationDisabled);

    List<VideoInfo> queryFilteredVideos(List<Integer> indices, boolean durationDisabled,
        long ignoreDuration);

    List<VideoFolderInfo> getFolderList();

    List<VideoInfo> getVideosInFolder(long folderPath);

    List querySorted(List folderIds, String searchText, int filter, List extraPaths,
        EmptyList order, List indices, boolean durationDisabled, long ignoreDuration);

    void setVideosNoMedia(int noMedia, String... values);

    List<VideoInfo> getVideoList();

    List<VideoInfo> getVideosByFolderPath(String folderPath);

    void deleteVideos(VideoInfo... videoInfoArr);

    List<VideoInfo> getVideosFromLibrary();

    List<VideoInfo> queryVideosByPathAndType(String path, int typeId, List<Integer> indices,
        boolean durationDisabled, long ignoreDuration);

    int countVideos(long ignoreDuration, boolean durationDisabled);

    /**
     * Helpers that pass current AppUtils settings for the index list, the duration flag and the
     * ignore duration.
     */
    final class VideoQueries {
        public static List queryVideos(VideoInfoDao dao, List folderIds,
            int primaryFilter,
            List excludedPaths, String searchText, int secondaryFilter,
            List extraPaths, EmptyList order) {
            // The last three arguments are read from AppUtils on every call. durationDisabled is
            // the negation of isOpenDurationVideo().
            return dao.queryVideosFiltered(folderIds,
                primaryFilter,
                excludedPaths,
                searchText,
                secondaryFilter,
                extraPaths,
                order,
                AppUtils.defaultIndices(),
                !AppUtils.isOpenDurationVideo(),
                AppUtils.getIgnoreVideoDuration());
        }

        public static List queryVideosSorted(VideoInfoDao dao, List folderIds,
            int primaryFilter,
            List excludedPaths, String searchText, int secondaryFilter,
            List extraPaths, EmptyList order) {
            // Fills the trailing settings arguments the same way as queryVideos, with
            // durationDisabled negated.
            return dao.queryVideosFilteredSorted(folderIds,
                primaryFilter,
                excludedPaths,
                searchText,
                secondaryFilter,
                extraPaths,
                order,
                AppUtils.defaultIndices(),
                !AppUtils.isOpenDurationVideo(),
                AppUtils.getIgnoreVideoDuration());
        }

        public static List queryVideosByIds(VideoInfoDao dao, String[] paths) {
            // The array is passed through as the varargs paths, after the settings arguments.
            return dao.findVideosByPaths(AppUtils.defaultIndices(),
                !AppUtils.isOpenDurationVideo(),
                AppUtils.getIgnoreVideoDuration(),
                paths);
        }
    }
}
