/*
 * InstallConfig supplies attribution settings by reading fields of the ActivationConfig held by
 * the Activation service. When that config is null, it falls back to "" or false. Methods with no
 * matching config field return a fixed null or false no matter what the config contains. The
 * context comes from Services.
 */
package com.raldanor.on.logic;

import android.content.Context;

import ed.ChannelDecoderFactory;

import io.github.prototypez.appjoint.core.ServiceProvider;

import oi.ActivationConfig;

import q6.Services;

import zc.AttributionSettings;

@ServiceProvider
public class InstallConfig implements AttributionSettings {
    @Override
    public ChannelDecoderFactory getChannelDecoderFactory() {
        getActivationConfig();
        return null;
    }

    @Override
    public boolean isKochavaFree() {
        getActivationConfig();
        return false;
    }

    public boolean isDebug() { // 打包是否是debug模式
        getActivationConfig();
        return false;
    }

    @Override
    public String getAdjustToken() { // Adjust的Token
        // A null config gives "" rather than null. When the config exists, the field is returned
        // as it is, even if it is null.
        ActivationConfig config = getActivationConfig();
        if(config != null) {
            return config.adjustToken;
        }
        return "";
    }

    @Override
    public String getKochavaAppGuid() { // Kochava的App Guid
        ActivationConfig config = getActivationConfig();
        if(config != null) {
            return config.kochavaAppGuid;
        }
        return "";
    }

    @Override
    public boolean enableZipComment() {
        ActivationConfig config = getActivationConfig();
        if(config != null) {
            return config.enableZipComment;
        }
        return false;
    }

    @Override
    public boolean enableWalle() {
        ActivationConfig config = getActivationConfig();
        if(config != null) {
            return config.enableWalle;
        }
        return false;
    }

    @Override
    public boolean enableHuaweiReferrer() {
        getActivationConfig();
        return false;
    }

    @Override
    public boolean enableGpInstallReferrer() {
        ActivationConfig config = getActivationConfig();
        if(config != null) {
            return config.enableGpInstallReferrer;
        }
        return false;
    }

    @Override
    public boolean enableDsp() {
        ActivationConfig config = getActivationConfig();
        if(config != null) {
            return config.enableDsp;
        }
        return false;
    }

    @Override
    public boolean replaceUnknown() {
        Activation.getInstance().getActivationConfig();
        return false;
    }

    @Override
    public String getDefaultChannel() {
        // Resolves the config through Activation.getInstance directly, giving the same result as
        // the private helper.
        ActivationConfig config = Activation.getInstance().getActivationConfig();
        if(config != null) {
            return config.defaultChannel;
        }
        return "";
    }

    public String getApiHost() {
        ActivationConfig config = getActivationConfig();
        if(config != null) {
            return config.apiHost;
        }
        return "";
    }

    /**
     * Resolved again on every call, so calls made before Activation.init see null and return the
     * defaults.
     */
    private ActivationConfig getActivationConfig() {
        return Activation.getInstance().getActivationConfig();
    }

    @Override
    public Context getContextCompat() {
        return Services.getAppContext();
    }
}
