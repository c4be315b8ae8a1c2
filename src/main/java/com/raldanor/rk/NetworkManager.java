/*
 * Builds the common request parameters for network calls and sets up the HTTP layer. initNetwork
 * must run first: it stores the config, looks up the account, context and activation services into
 * static fields, and fills a map of values fixed for the process, such as app, version, country,
 * OS, device, carrier, package and bucket. It then sizes the disk cache. Each getAllPublicParams
 * call copies that map, adds per-call values such as a fresh uuid, the logged-in uid, the network
 * type and activation ids, then layers on config-supplied values. The bucket number, 0 to 99, is
 * exposed raw or grouped into Bucket constants.
 */
package com.raldanor.rk;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.raldanor.rk.publish.config.AppNetConfig;
import com.raldanor.rk.publish.config.PublicParamSource;
import com.raldanor.tu.base.host.entity.UserEntity;

import gk.Account;
import gk.ActivationReader;
import gk.RecommendAction;

import io.github.prototypez.appjoint.core.ServiceProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import jj.AppInfo;
import jj.HarmonyUtil;
import jj.NetUtil;

import app.compose.ServiceLocator;

import ri.HttpCallback;
import ri.HttpConfig;

import si.CacheManager;
import si.DiskCache;

import ui.ShareAppInfo;

import em.Services;

@ServiceProvider
public class NetworkManager implements ShareAppInfo {

  /**
   * All state is static, so every instance shares the services and parameters set by the last
   * initNetwork call.
   */
  private static ActivationReader activationReader;
  private static Account mAccount;
  private static Map<String, String> constParams;
  private static Context mContext;
  /**
   * -1 means no bucket was assigned; otherwise the value is in 0..99.
   */
  private static int bucketID = -1;

  public static AppNetConfig appNetConfig;

  /**
   * A non-empty override map is returned alone, with none of the built-in values. Otherwise
   * extraParams are added last, so they replace built-in or lan/sty/reg entries that have the same
   * key.
   */
  public static Map<String, String> getAllPublicParams() {
    if (appNetConfig != null && appNetConfig.publicParamSource != null) {
      PublicParamSource source = appNetConfig.publicParamSource;

      //public param override
      Map<String, String> overrideParams = source.getOverrideParams();
      if(overrideParams != null && !overrideParams.isEmpty()){
        return overrideParams;
      }

      Map<String, String> innerParams = getInnerPublicParams();
      // public param
      String language = source.getLanguage();
      if (!TextUtils.isEmpty(language)) {
        innerParams.put("lan", language);
      }
      String style = source.getStyle();
      if (!TextUtils.isEmpty(style)) {
        innerParams.put("sty", style);
      }

      String region = source.getRegion();
      if (!TextUtils.isEmpty(region)) {
        innerParams.put("reg", region);
      }

      Map<String, String> extraParams = source.getExtraParams();
      if (extraParams != null) {
        innerParams.putAll(extraParams);
      }

      return innerParams;
    } else {
      return getInnerPublicParams();
    }
  }

  private static Map<String, String> getInnerPublicParams() {
    // Copies the constant map so per-call keys don't leak into it. constParams is null until
    // initNetwork has run, and HashMap's copy constructor throws on null.
    Map<String, String> publicParam = new HashMap<>(constParams);
    // A new random UUID on every call, so each request carries its own value.
    publicParam.put("uuid", UUID.randomUUID().toString());

    if (mAccount != null && mAccount.isLoggedIn()) {
      UserEntity userInfo = mAccount.getUserInfo();
      if (userInfo != null) {
        String uid = userInfo.getUid();
        if (!TextUtils.isEmpty(uid)) {
          publicParam.put("uid", userInfo.getUid());
        }
      }
    }

    // Read per call rather than stored with the constants.
    publicParam.put("net", NetUtil.getNetType(mContext));
    // Without an activation reader the map stops here: the activation ids are absent and the cou
    // from initConstParams is kept.
    if (activationReader == null) {
      return publicParam;
    }

    publicParam.put("sid", activationReader.getSoftwareId());
    publicParam.put("did", activationReader.getDid());
    publicParam.put("aid", activationReader.getAndroidId());
    publicParam.put("gaid", activationReader.getGaid());
    publicParam.put("cha", activationReader.getChannel());
    publicParam.put("sub", activationReader.getSubChannel());
    //put abslot

    publicParam.put("abslot", activationReader.getAbslot());

    // Replaces the SIM- or locale-derived cou from constParams; a non-empty configured country
    // wins, otherwise the reader's country is used.
    publicParam.put(
        "cou",
        !TextUtils.isEmpty(appNetConfig.country)
            ? appNetConfig.country
            : activationReader.getCountry());
    return publicParam;
  }

  // const params
  private static void initConstParams() {
    constParams = new HashMap<>();
    constParams.put("anm", appNetConfig.appName);

    String versionName = AppInfo.versionName;
    // AppInfo is loaded lazily; a null name or a non-positive code triggers AppInfo.load before
    // the value is read again.
    if (versionName == null) {
      AppInfo.load(mContext);
      versionName = AppInfo.versionName;
    }
    constParams.put("ver", versionName);

    long versionCode = AppInfo.versionCode;
    if (versionCode <= 0L) {
      AppInfo.load(mContext);
      versionCode = AppInfo.versionCode;
    }
    constParams.put("verc", String.valueOf(versionCode));

    String country = "";
    TelephonyManager tm;
    try {
      tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    } catch (Exception e) {
      tm = null;
      e.printStackTrace();
    }

    // The country falls back from SIM to network to default locale. If tm is null, the
    // NullPointerException from getSimCountryIso is caught here and cou stays empty.
    try {
      String simCountry = tm.getSimCountryIso();
      if (TextUtils.isEmpty(simCountry)) {
        simCountry = tm.getNetworkCountryIso();
      }
      if (TextUtils.isEmpty(simCountry)) {
        simCountry = Locale.getDefault().getCountry();
      }
      if (!TextUtils.isEmpty(simCountry)) {
        country = simCountry;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    constParams.put("cou", country);

    System.currentTimeMillis();
    constParams.put("slan", Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());

    // On Harmony the platform version goes into osex; it is resolved once and cached in
    // HarmonyUtil.osVersion.
    if (HarmonyUtil.isHarmony()) {
      constParams.put("pf", "harmony");
      String osVersion;
      // "*!" marks the cached OS version as not yet resolved
      if (!"*!".equals(HarmonyUtil.osVersion)) {
        osVersion = HarmonyUtil.osVersion;
      } else {
        if (HarmonyUtil.isHarmony()) {
          try {
            // First tries the hidden SystemProperties.get through reflection; any failure or empty
            // result leaves an empty string.
            Class<?> propsClass = Class.forName("android.os.SystemProperties");
            osVersion = (String) propsClass.getDeclaredMethod("get", String.class)
                .invoke(propsClass, "hw_sc.build.platform.version");
            if (TextUtils.isEmpty(osVersion)) {
              osVersion = "";
            }
          } catch (Throwable t) {
            osVersion = "";
          }
          // Falls back to running getprop and joining its output lines. A failure yields null,
          // which is put into osex as is.
          if (TextUtils.isEmpty(osVersion)) {
            InputStreamReader streamReader = null;
            BufferedReader reader = null;
            try {
              Process process = Runtime.getRuntime().exec("getprop hw_sc.build.platform.version");
              streamReader = new InputStreamReader(process.getInputStream());
              reader = new BufferedReader(streamReader);
              StringBuilder builder = new StringBuilder();
              String line;
              while ((line = reader.readLine()) != null) {
                builder.append(line);
              }
              osVersion = builder.toString();
            } catch (Throwable t) {
              osVersion = null;
            } finally {
              if (reader != null) {
                try {
                  reader.close();
                } catch (Throwable ignored) {
                }
              }
              if (streamReader != null) {
                try {
                  streamReader.close();
                } catch (Throwable ignored) {
                }
              }
            }
          }
        } else {
          osVersion = null;
        }
        // Caching here means later calls skip both lookups, even when the result is null or empty.
        HarmonyUtil.osVersion = osVersion;
      }
      constParams.put("osex", osVersion);
    } else {
      constParams.put("pf", "android");
    }

    constParams.put("os", String.valueOf(Build.VERSION.SDK_INT));
    constParams.put("brd", (Build.BRAND == null) ? "" : Build.BRAND.trim());
    constParams.put("mod", (Build.MODEL == null) ? "" : Build.MODEL.trim());

    String carrier = null;
    TelephonyManager telephonyManager;
    try {
      telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    } catch (Exception e) {
      e.printStackTrace();
      telephonyManager = null;
    }
    if (telephonyManager != null) {
      try {
        carrier = telephonyManager.getNetworkOperator();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // carrier stays null when the telephony service is missing or throws; HashMap keeps the null
    // value.
    constParams.put("isp", carrier);
    constParams.put("pkg", mContext.getPackageName());

    //bucket init
    if(appNetConfig.bucketSeed != -1){
      // A configured seed takes priority over the software id hash. Java's % keeps the dividend's
      // sign, so a seed of -237 gives -37, which abs turns into 37, keeping the bucket in 0..99.
      // With neither source, bucketID stays -1 and no bucket key is added.
      bucketID = Math.abs(appNetConfig.bucketSeed % 100 );
    }else if(activationReader != null){
      bucketID = Math.abs(activationReader.getSoftwareId().hashCode() % 100);
    }

    if(bucketID != -1){
      constParams.put("bucket",String.valueOf(bucketID));
    }
  }

  @Override
  public void initNetwork(AppNetConfig config) {
    // Assignment order matters because initConstParams reads appNetConfig, mContext and
    // activationReader.
    appNetConfig = config;

    // bind service
    mAccount = Services.get(Account.class);
    mContext = ((RecommendAction) ServiceLocator.get(RecommendAction.class)).getApplicationContext();
    activationReader = Services.get(ActivationReader.class);

    // init
    initConstParams();

    HttpConfig.secretKey = "YOUR_HTTP_SECRET_KEY";
    CacheManager cacheManager = CacheManager.getInstance();
    Objects.requireNonNull(cacheManager);
    File cacheDir = new File(HttpConfig.getCacheDir(), "httpCache");
    DiskCache diskCache = new DiskCache(cacheDir);
    cacheManager.diskCache = diskCache;
    // Locks the cache while its starting size is summed from the files already in httpCache, then
    // trims it if the sum exceeds maxSize; a missing directory is created instead. Any exception,
    // including one from a null listFiles result, is only logged.
    synchronized (diskCache) {
      try {
        if (!diskCache.rootDir.exists()) {
          if (!diskCache.rootDir.mkdirs()) {
            Log.e("DiskCache", "Can't create root dir : " + diskCache.rootDir.getAbsolutePath());
          }
        } else {
          for (File child : diskCache.rootDir.listFiles()) {
            diskCache.size += child.length();
          }
          if (diskCache.size > diskCache.maxSize) {
            diskCache.trimToSize();
          }
        }
      } catch (Exception e) {
        Log.e("DiskCache", "Initialize error");
      }
    }

    Objects.requireNonNull(config);
    // Installs an anonymous HttpCallback that overrides nothing.
    HttpConfig.callback = new HttpCallback() {};
  }

  /**
   * Fails fast with IllegalStateException until initNetwork has stored a config.
   */
  public static AppNetConfig getNetConfig() {
    if (appNetConfig == null) {
      throw new IllegalStateException("Need Call NetworkManager initNetwork first");
    }
    return appNetConfig;
  }

  /**
   * Ids 0 to 9 map one-to-one to the first ten constants, and 10 to 99 map by tens to indices 10
   * to 18; for example, 37 gives 37/10 + 9 = 12. A negative id gives null.
   */
  public Bucket getBucket() {
    return bucketID < 0
      ? null
      : bucketID < 10
        ? Bucket.values()[bucketID]
        : Bucket.values()[bucketID/10 + 9];
  }

  public Map<String, String> getPublicParams() {
    return getAllPublicParams();
  }

  @Override
  public int getRawBucket() {
    return bucketID;
  }

  /**
   * True as soon as initNetwork has stored a config, which happens before the rest of its setup.
   */
  public boolean isInitialized() {
    return appNetConfig != null;
  }
}
