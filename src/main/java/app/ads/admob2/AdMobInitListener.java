/*
 * Handles the end of AdMob SDK startup. It logs one line per adapter with that adapter's latency
 * and initialization state, then runs the optional callback supplied by the factory.
 */
package app.ads.admob2;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Map;

import app.ads.CommonUtils;

/**
 *  Google AdMob SDK 初始化完成的回调监听器。
 *
 * 实现 OnInitializationCompleteListener 接口，负责在 MobileAds 初始化后：
 * 1. 获取各个适配器（adapter）的初始化状态与延迟信息；
 * 2. 逐个适配器输出日志；
 * 3. 通过传入的 Runnable 通知上层初始化完成。
 */
public final class AdMobInitListener implements OnInitializationCompleteListener {

    public final Runnable callback;

    /**
     * The callback may be null; in that case completion only produces the log lines.
     */
    public AdMobInitListener(Runnable callback) {
        this.callback = callback;
    }

    /**
     * 当所有适配器初始化结束时回调。
     *
     * 这里遍历 initializationStatus 中的 AdapterStatus，拼接成可读的日志并打印。
     *
     * @param initializationStatus initializationStatus 中包含各个适配器的状态映射
     */
    @Override
    public final void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
        // 各适配器的初始化结果
        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();

        // Each adapter is logged separately through the long-message logger, so a large adapter
        // map does not end up in one oversized entry.
        for (String adapterName : statusMap.keySet()) {
            //  获取当前 adapter 的状态对象
            AdapterStatus status = statusMap.get(adapterName);

            // 构建单行日志
            String logMsg = "Adapter name: " + adapterName +
                    ", Latency: " + status.getLatency() +
                    ", state: " + status.getInitializationState();

            CommonUtils.logLongInfo("AdMobAdAdapterFactory", logMsg);
        }
        // 通知上层：初始化流程结束
        if (this.callback != null) {
            // This runs after every adapter line has been logged, on each completion call.
            this.callback.run();
        }
    }

}
