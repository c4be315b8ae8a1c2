package app.cache.segment;

import com.raldanor.musicplayer.music.segment.entity.SegmentCacheInfo;

public interface SegmentCacheReader {
    /**
     * 刷新缓存数据
     */
    void flush();

    /**
     * 回报已写数据
     * @param addBytes 新增加的字节数
     */
    void reportWritten(long addBytes);

    /**
     * 移动位置到指定的位置
     * @param position 要移动到的位置
     */
    void seekTo(long position);

    /**
     * 转换为缓存区中的位置
     * @param position 数据源中的位置
     * @return 缓存区中的位置
     */
    long translatePosition(long position);

    /**
     * Returns a snapshot of the segment cache state described by SegmentCacheInfo.
     */
    SegmentCacheInfo getCacheInfo();
}
