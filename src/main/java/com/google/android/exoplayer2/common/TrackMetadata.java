package com.google.android.exoplayer2.common;

/**
 * desc :  这里的轨道是指 audio 、video
 */
public class TrackMetadata {

    /**
     * index and id are kept as two separate numbers.
     */
    public int index;//轨道的索引
    public int id;//轨道的id

    public long durationUs;//对应的时长
    public long timescale;//对应的时长 比例

    public int type;
    public int sampleTransformation;

    public long movieTimescale;
    public int nalUnitFieldLength;//NAL 单元长度字段的大小(以字节为单位)
    public boolean hasBFrame;//是否有B帧
    /**
     * Both edit-list arrays stay null until assigned; nothing checks that their lengths match.
     */
    public long[] editListDurations;
    public long[] editListMediaTimes;
}
