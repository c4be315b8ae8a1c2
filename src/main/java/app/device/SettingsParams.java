package app.device;

import app.analytics.ParamProvider;

/**
 * 语言、地区、风格参数的抽象。
 */
public abstract class SettingsParams extends ParamProvider {

    /**
     * 获取语言（对应参数 lan）。
     */
    public abstract String getLanguage2();

    /**
     * 获取地区（对应参数 reg）。
     */
    public abstract String getRegion();

    /**
     * 获取风格（对应参数 sty）。
     */
    public abstract String getStyle();
}
