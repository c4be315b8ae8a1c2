/*
 * Declares the video_info data operations: lookups by id, path or folder, filtered and sorted list
 * queries, folder summaries, and updates to media ids, paths, MD5 values and no-media flags. Many
 * queries end with the same three arguments: indices, a flag that disables duration handling, and
 * an ignore duration. The nested VideoQueries helper fills those three from AppUtils, so its
 * callers pass only the filter arguments.
 */
package app.audio.dao;


import com.raldanor.ta.database.entity.PathCountEntry;
import com.raldanor.ta.database.entity.video.VideoInfo;



import java.util.List;

import com.raldanor.ta.database.entity.video.VideoFolderInfo;

public interface VideoInfoDao {
    VideoInfo getVideoById(String videoId);

    int updateVideos(VideoInfo... videoInfoArr);

    /**
     * Ten arguments; the last three are the shared indices, duration-disable flag and ignore
     * duration that VideoQueries supplies.
     */
    List<VideoInfo> queryVideos(List<Integer> folderIds, int primaryFilter, List<String> excludedPaths,
        String searchText, int secondaryFilter, List<Integer> extraPaths, List<String> order,
        List<Integer> indices, boolean durationDisabled, long ignoreDuration);

    /**
     * Like queryVideos but without primaryFilter, excludedPaths or secondaryFilter; the trailing
     * three arguments are the same.
     */
    List<VideoInfo> queryVideosInFolder(List<Integer> folderIds, String searchText, int filter, List<Integer> extraPaths,
        List<String> order, List<Integer> indices, boolean durationDisabled, long ignoreDuration);

    void saveVideos(VideoInfo... videoInfoArr);

    List<VideoInfo> getRecentVideos(long ignoreDuration, boolean durationDisabled);

    List<VideoInfo> getAllVideos();

    /**
     * Same parameter list as queryVideos. VideoQueries.queryVideosSorted routes to this method,
     * not to queryVideosSorted.
     */
    List<VideoInfo> queryVideosWithPaths(List<Integer> folderIds, int primaryFilter, List<String> excludedPaths,
        String searchText, int secondaryFilter, List<Integer> extraPaths, List<String> order,
        List<Integer> indices, boolean durationDisabled, long ignoreDuration);

    List<VideoFolderInfo> getFolderSummaries();

    List<VideoFolderInfo> getFolders();

    int updateMediaIdByPath(String mediaId, String path);

    VideoInfo getVideoByPath(String id);

    VideoInfo getVideoByMediaPath(String first, String second);

    List<String> findPaths(List<String> ids);

    List<PathCountEntry> getPathCounts();

    List<VideoInfo> queryVideosByPaths(String... ids);

    int markNoMediaFolders(List<String> parentFolders);

    int clearNoMediaFlags();

    void updateMd5(String path, String md5);

    List<VideoInfo> getVideosByIds(List<Integer> indices, boolean durationDisabled,
        long ignoreDuration, String... paths);

    void updatePath(String first, String second, String third, String fourth);

    List<VideoFolderInfo> filterFolders(List<Integer> firstList, List<String> firstOrder, List<Integer> secondList,
        List<String> secondOrder);

    List<VideoInfo> getVideosSince(long ignoreDuration, boolean durationDisabled);

    List<VideoInfo> getVisibleVideos(List<Integer> indices, boolean durationDisabled,
        long ignoreDuration);

    List<VideoFolderInfo> getFolderCounts();

    List<VideoInfo> getLatestVideos(long folderPath);

    List<VideoInfo> queryVideosSorted(List<Integer> folderIds, String searchText, int filter, List<Integer> extraPaths,
        List<String> order, List<Integer> indices, boolean durationDisabled, long ignoreDuration);

    void updateHideStatus(int noMedia, String... values);

    List<VideoInfo> getAllVideoList();

    List<VideoInfo> getVideosInFolder(String folderPath);

    void deleteVideos(VideoInfo... videoInfoArr);

    List<VideoInfo> getVideosFromLibrary();

    List<VideoInfo> searchVideos(String path, int typeId, List<Integer> indices,
        boolean durationDisabled, long ignoreDuration);

    int countVideosSince(long ignoreDuration, boolean durationDisabled);

    /**
     * Static helpers that call the DAO with the three settings-derived trailing arguments filled
     * in, so each helper passes the same values.
     */
    final class VideoQueries {
        public static List<VideoInfo> queryVideos(VideoInfoDao dao, List folderIds,
            int primaryFilter,
            List excludedPaths, String searchText, int secondaryFilter,
            List extraPaths, List order) {
            // durationDisabled is the negation of AppUtils.isOpenDurationVideo(), so an open
            // duration setting passes false; indices and the ignore duration come straight from
            // AppUtils.
            return dao.queryVideos(folderIds,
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

        public static List<VideoInfo> queryVideosSorted(VideoInfoDao dao, List folderIds,
            int primaryFilter,
            List excludedPaths, String searchText, int secondaryFilter,
            List extraPaths, List order) {
            // Takes the same arguments as queryVideos above but delegates to queryVideosWithPaths,
            // passing the same three AppUtils values.
            return dao.queryVideosWithPaths(folderIds,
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

        public static List<VideoInfo> queryVideosByIds(VideoInfoDao dao, String[] paths) {
            // Only the paths come from the caller, and they go last because getVideosByIds takes
            // them as its varargs parameter.
            return dao.getVideosByIds(AppUtils.defaultIndices(),
                !AppUtils.isOpenDurationVideo(),
                AppUtils.getIgnoreVideoDuration(),
                paths);
        }
    }
}
