/*
 * Exposes a delegate's language, region and style, turning a missing delegate or a null value into
 * an empty string. getParams builds "lan", "sty" and "reg" from these getters, skipping empty
 * values, and then merges in the delegate's own parameter map.
 */
package app.device;

import android.text.TextUtils;

import app.analytics.ParamProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 包装另一个 SettingsParams 的语言、地区、风格参数实现。
 *
 * 各取值均来自 delegate，delegate 为空或返回 null 时取空串。
 */
public final class WrappedSettingsParams extends SettingsParams {

    /**
     * 被包装的参数提供者。
     */
    public SettingsParams delegate = null;

    /**
     * 汇总语言、风格、地区，并合并 delegate 自身的参数。
     */
    @Override
    public final HashMap<String, String> getParams() {
        // The alias refers to this same object, so every getter call below goes through the
        // overridden methods.
        app.device.WrappedSettingsParams wrapperSettingsParams = this;
        HashMap<String, String> hashMap = new HashMap<>();
        String language2 = wrapperSettingsParams.getLanguage2();
        if (!TextUtils.isEmpty(language2)) {
            hashMap.put("lan", language2);
        }
        String style = wrapperSettingsParams.getStyle();
        if (!TextUtils.isEmpty(style)) {
            hashMap.put("sty", style);
        }
        String region = wrapperSettingsParams.getRegion();
        if (!TextUtils.isEmpty(region)) {
            hashMap.put("reg", region);
        }
        // The delegate's map is merged last, so its entries override the computed keys. For
        // example, if the delegate's language is "en" but its getParams holds lan="fr", the result
        // has lan="fr".
        ParamProvider provider = wrapperSettingsParams.delegate;
        Map map = null;
        if (provider == null) {
            map = null;
        } else {
            map = provider.getParams();
        }
        if (map != null) {
            // A null or empty delegate map leaves the three computed keys as they are.
            if (!map.isEmpty()) {
                hashMap.putAll(map);
            }
        }
        return hashMap;
    }

    /**
     * 返回 delegate 的语言。
     */
    @Override
    public final String getLanguage2() {
        // A null delegate or a null value yields "", which getParams then omits because
        // TextUtils.isEmpty is true.
        SettingsParams delegateParams = this.delegate;
        String result = "";
        if (delegateParams != null) {
            String value = delegateParams.getLanguage2();
            if (value != null) {
                result = value;
            }
        }
        return result;
    }

    /**
     * 返回 delegate 的地区。
     */
    @Override
    public final String getRegion() {
        // As with language, "" here keeps "reg" out of getParams.
        SettingsParams delegateParams = this.delegate;
        String result = "";
        if (delegateParams != null) {
            String value = delegateParams.getRegion();
            if (value != null) {
                result = value;
            }
        }
        return result;
    }

    /**
     * 返回 delegate 的风格。
     */
    @Override
    public final String getStyle() {
        // As with language, "" here keeps "sty" out of getParams.
        SettingsParams delegateParams = this.delegate;
        String result = "";
        if (delegateParams != null) {
            String value = delegateParams.getStyle();
            if (value != null) {
                result = value;
            }
        }
        return result;
    }
}
