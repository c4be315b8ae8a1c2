package app.ads.adapter;

/**
 * 广告适配器工厂接口：
 *  -按渠道（provider）与类型（type，如 interstitial/native/native_banner/open_ad）创建 AdLoader。
 */
public interface AdapterFactory {

    /**
     * 根据渠道与广告类型返回对应的 AdLoader 实例。
     * @param provider 渠道标识
     * @param type 广告类型
     * @return 对应的 AdLoader 实例, 无法识别时返回null
     */
    AdLoader create(String provider, String type);
}
