/*
 * Supplies per-call runtime parameters: a fresh random "uuid" and, once a context has been set,
 * the current network type under "net".
 */
package app.device;

import android.content.Context;

import app.analytics.ParamProvider;
import app.util.NetworkMonitor;

import com.zalladex.params.providers.RuntimeReceiver;

import kotlin.Pair;

import java.util.HashMap;
import java.util.UUID;

import kotlin.collections.MapsKt;

/**
 * 运行时参数提供者（uuid 与网络类型）。
 */
public final class RuntimeParams extends ParamProvider {

    /**
     * While this stays null, getParams leaves out "net".
     */
    public Context context = null;

    public RuntimeParams() {
        // 创建运行时广播接收器，实例不保存
        new RuntimeReceiver(this);
    }

    /**
     * 汇总并返回运行时参数。包含：
     * -uuid：随机 UUID
     * -net：网络类型（仅在 context 不为空时）
     */
    @Override
    public final HashMap<String, String> getParams() {
        Pair[] pairs = new Pair[1];
        // A new UUID is made on every call, so two calls return different "uuid" values.
        String uuid = UUID.randomUUID().toString();
        pairs[0] = new Pair<>("uuid", uuid);
        // hashMapOf returns a mutable HashMap, which lets "net" be added afterwards.
        HashMap paramMap = MapsKt.hashMapOf(pairs);
        Context currentContext = this.context;
        if (currentContext != null) {
            paramMap.put("net", NetworkMonitor.INSTANCE.getNetworkType(currentContext));
        }

        return paramMap;
    }

    /** NetworkChangeCallback's name for ParamProvider.putParam. */
    public final void updateParam(String key, String value) {
        // This forwards unchanged to the inherited putParam.
        putParam(key, value);
    }
}
