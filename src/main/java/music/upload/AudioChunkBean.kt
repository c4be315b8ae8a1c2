package music.upload

/**
 * One manifest entry. Data chunks cover [startPosition, endPosition) of filePath, while index and
 * cover entries use size 0 and -1 positions.
 */
data class AudioChunkBean(
    /** 分块文件名，以块号为名称，如：1,2,3,4,5,6,7,8；索引文件为 index，封面为 cover.png */
    val name: String,
    /**
     * 分块文件大小，正值
     * 文件索引为：0
     */
    val size: Long,
    /**
     * 分块所在文件的物理路径，
     * 文件索引为：索引文件的物理路径
     * */
    val filePath: String,
    /**
     * 单个分块文件的起始位置，闭区间
     * 文件索引为：-1
     */
    val startPosition: Long,
    /**
     * 单个分块文件的结束位置，开区间
     * 文件索引为：-1
     */
    val endPosition: Long,
    /**
     * 分块版本
     */
    val ver: String,
)
