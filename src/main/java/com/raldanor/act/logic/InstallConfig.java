/*
 * Serves ActivationConfig values to the channel and attribution code through the ConfigProvider
 * service. Each getter looks up the Activation service and reads the config it stored in init.
 * Before init, every config getter returns a fallback: an empty string, false, or null for the
 * decoder factory. getContextCompat does not use the config.
 */
package com.raldanor.act.logic;

import android.content.Context;

import app.context.AppContext;

import io.github.prototypez.appjoint.core.ServiceProvider;

import sa.ConfigProvider;

import xa.ChannelDecoderFactory;

import y7.ActivationConfig;

@ServiceProvider
public class InstallConfig implements ConfigProvider {

  @Override
  public String getKochavaAppGuid() {
    ActivationConfig config = getActivationConfig();
    if (config != null) {
      return config.kochavaAppGuid;
    }
    return "";
  }

  @Override
  public String getAdjustToken() {
    ActivationConfig config = getActivationConfig();
    if (config != null) {
      return config.adjustToken;
    }
    return "";
  }

  public boolean isKochavaFree() {
    ActivationConfig config = getActivationConfig();
    if (config != null) {
      return config.kochavaFree;
    }
    return false;
  }

  @Override
  public boolean enableWalle() {
    ActivationConfig config = getActivationConfig();
    if (config != null) {
      return config.enableWalle;
    }
    return false;
  }

  @Override
  public boolean enableZipComment() {
    ActivationConfig config = getActivationConfig();
    if (config != null) {
      return config.enableZipComment;
    }
    return false;
  }

  @Override
  public boolean enableHuaweiReferrer() {
    ActivationConfig config = getActivationConfig();
    if (config != null) {
      return config.enableHuaweiReferrer;
    }
    return false;
  }

  @Override
  public boolean enableGpInstallReferrer() {
    ActivationConfig config = getActivationConfig();
    if (config != null) {
      return config.enableGpInstallReferrer;
    }
    return false;
  }

  @Override
  public boolean enableDsp() {
    ActivationConfig config = getActivationConfig();
    if (config != null) {
      return config.enableDsp;
    }
    return false;
  }

  @Override
  public boolean replaceUnknown() {
    // Same lookup as getActivationConfig, written inline; the fallback is false when no config has
    // been set.
    ActivationConfig config = Activation.getInstance().getActivationConfig();
    if (config == null) {
      return false;
    }
    return config.replaceUnknown;
  }

  @Override
  public String getDefaultChannel() {
    // Returns an empty string before init; after init the config's value is returned as it is.
    ActivationConfig config = Activation.getInstance().getActivationConfig();
    if (config == null) {
      return "";
    }
    return config.defaultChannel;
  }

  @Override
  public ChannelDecoderFactory getChannelDecoderFactory() {
    ActivationConfig config = getActivationConfig();
    if (config != null) {
      return config.channelDecoderFactory;
    }
    // Null before init, so callers must handle the case where no channel decoder factory is
    // available.
    return null;
  }

  @Override
  public Context getContextCompat() {
    // The only getter that does not depend on init; it returns the context held by AppContext.
    return AppContext.get();
  }

  private ActivationConfig getActivationConfig() {
    // Resolves the Activation service on each call rather than caching it, so a config set later
    // by init is seen at once.
    return Activation.getInstance().getActivationConfig();
  }

  public String getApiHost() {
    ActivationConfig config = getActivationConfig();
    if (config != null) {
      return config.apiHost;
    }
    return "";
  }

  public boolean isDebug() {
    ActivationConfig config = getActivationConfig();
    if (config != null) {
      return config.debug;
    }
    return false;
  }
}
