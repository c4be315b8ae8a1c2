package app.ads.control

/**
 * 信息流广告配置类
 *
 * 用于管理信息流中广告的展示规则（如插入位置、插入间隔等），
 * 支持通过远程配置动态调整：
 * - 首位广告出现的位置 feedFirstIndex
 * - 广告之间的间隔 feedInterval
 */
class FeedAdConfig(placementId: String) : BannerAdConfig(placementId) {

    /**
     * 首位广告出现的位置，配置从 1 开始计
     */
    fun getFirstRow() = config.getInt("feed_first_index", 3)-1 // 转为从 0 开始索引

    /**
     * 每隔多少条数据插入一条广告
     */
    val interval = lazy { config.getInt("feed_interval", 8) }

}
