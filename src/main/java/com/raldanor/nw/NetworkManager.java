/*
 * Builds the parameter map attached to network requests and prepares shared network state.
 * initNetwork must run first: it stores the config and looks up the account, context and
 * activation reader. It then computes the constant parameters once and sets up the HTTP disk
 * cache, the cacheable hosts and a request interceptor. Later, getAllPublicParams copies the
 * constants and adds per-call values such as a fresh uuid, the login uid and the network type. A
 * bucket id from 0 to 99 is fixed during init and mapped to a NetworkApi.Bucket. All state is
 * static, so every instance shares it.
 */
package com.raldanor.nw;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import b5.ServiceHelper;

import com.raldanor.feature.base.host.entity.UserEntity;
import com.raldanor.nw.publish.config.AppNetConfig;
import com.raldanor.nw.publish.config.PublicParams;

import io.github.prototypez.appjoint.core.ServiceProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import app.compose.ServiceLocator;

import mb.AccountService;
import mb.ActivationReader;
import mb.ApplicationProvider;

import na.AppVersion;
import na.NetUtils;

import td.NetEnvironment;
import td.NetInterceptor;

import ud.DiskCache;
import ud.HttpCacheManager;

import g3.OsUtils;

import wd.NetworkApi;

@ServiceProvider
public class NetworkManager implements NetworkApi {
  /**
   * Null until initNetwork runs. isInitialized and getNetConfig both test it.
   */
  public static AppNetConfig appNetConfig;
  private static Context mContext;
  private static Map<String, String> constParams;
  private static ActivationReader activationReader;
  private static AccountService mAccount;
  /**
   * -1 means no bucket could be derived, otherwise the value is 0 to 99.
   */
  private static int bucketID = -1;

  public static Map<String, String> getAllPublicParams() {
    AppNetConfig netConfig = appNetConfig;
    // Non-empty custom params replace the whole computed map. Otherwise the inner params get lan,
    // sty and reg when those values are non-empty. Extra params are applied last so they override
    // any key; for example, an extra net entry replaces the detected network type.
    if (netConfig != null && netConfig.publicParams != null) {
      PublicParams publicParams = netConfig.publicParams;
      Map<String, String> params = publicParams.getCustomParams();
      if (params != null && !params.isEmpty()) {
        return params;
      }
      params = getInnerPublicParams();
      String language = publicParams.getLanguage();
      if (!TextUtils.isEmpty(language)) {
        params.put("lan", language);
      }
      String style = publicParams.getStyle();
      if (!TextUtils.isEmpty(style)) {
        params.put("sty", style);
      }
      String region = publicParams.getRegion();
      if (!TextUtils.isEmpty(region)) {
        params.put("reg", region);
      }
      Map<String, String> extraParams =
          netConfig.publicParams.getExtraParams();
      if (extraParams != null) {
        params.putAll(extraParams);
      }
      return params;
    } else {
      return getInnerPublicParams();
    }
  }

  private static Map<String, String> getInnerPublicParams() {
    // Copies the constants so per-call values never end up in constParams. This needs
    // initConstParams to have run, because copying a null constParams throws.
    Map<String, String> publicParams = new HashMap<>(constParams);

    // uuid
    UUID uuid = UUID.randomUUID();
    // Each call gets its own random uuid.
    publicParams.put("uuid", uuid.toString());

    // uid
    if (mAccount != null && mAccount.isLogin()) {
      UserEntity userEntity = mAccount.getUser();
      if (userEntity != null && !TextUtils.isEmpty(userEntity.getUid())) {
        publicParams.put("uid", userEntity.getUid());
      }
    }

    // net
    String netType = NetUtils.getNetType(mContext);
    publicParams.put("net", netType);

    // Without an activation reader the map stops here and keeps the cou from the constants, which
    // comes from the SIM, the network or the locale.
    if (activationReader == null) return publicParams;

    // sid
    publicParams.put("sid", activationReader.getSoftwareId());

    // did
    publicParams.put("did", activationReader.getDid());

    // aid
    publicParams.put("aid", activationReader.getAndroidId());

    // gaid
    publicParams.put("gaid", activationReader.getGaid());

    // cha
    publicParams.put("cha", activationReader.getChannel());

    // sub
    publicParams.put("sub", activationReader.getSubChannel());

    // act slot
    publicParams.put("abslot", activationReader.getAbslot());

    // cou
    String cou = !TextUtils.isEmpty(appNetConfig.country)
        ? appNetConfig.country
        : activationReader.getCountry();
    // This cou overrides the constant one. The configured country wins when it is non-empty;
    // otherwise the activation reader's country is used.
    publicParams.put("cou", cou);


    return publicParams;
  }

  private static void initConstParams() {
    constParams = new HashMap<>();

    // anm
    constParams.put("anm", appNetConfig.appName);

    // api version
    String versionName = AppVersion.versionName;
    // Version name and code are reloaded from the context only when the cached name is null or the
    // code is zero or less.
    if (versionName == null) {
      AppVersion.load(mContext);
      versionName = AppVersion.versionName;
    }
    constParams.put("ver", versionName);
    long versionCode = AppVersion.versionCode;
    if (versionCode <= 0L) {
      AppVersion.load(mContext);
      versionCode = AppVersion.versionCode;
    }
    constParams.put("verc",
        String.valueOf(versionCode));

    // cou
    String cou = "";
    TelephonyManager telephonyManager;
    try {
      telephonyManager =
          (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    } catch (Exception e) {
      e.printStackTrace();
      telephonyManager = null;
    }
    // Country falls back from the SIM to the network to the default locale. Any exception,
    // including one from a null TelephonyManager, leaves it empty.
    try {
      cou = telephonyManager.getSimCountryIso();
      if (TextUtils.isEmpty(cou)) {
        cou = telephonyManager.getNetworkCountryIso();
      }
      if (TextUtils.isEmpty(cou)) {
        cou = Locale.getDefault().getCountry();
      }
    } catch (Exception e) {
      e.printStackTrace();
      cou = "";
    }
    constParams.put("cou", cou);

    // slan
    long timeShift = System.currentTimeMillis();
    // Joins the locale's language and country; for example, en and US give en_US.
    constParams.put("slan",
        Locale.getDefault().getLanguage() // default language tag
            + '_'
            + Locale.getDefault().getCountry() // default country tag
    );

    // platform
    if (OsUtils.isHarmony()) {
      constParams.put("pf", "harmony");
      String harmonyVersion;
      // "*!" marks a version that has not been read yet
      if (!"*!".equals(OsUtils.harmonyVersion)) {
        harmonyVersion = OsUtils.harmonyVersion;
      } else {
        if (OsUtils.isHarmony()) {
          try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            harmonyVersion = (String) systemProperties.getDeclaredMethod("get", String.class)
                .invoke(systemProperties, "hw_sc.build.platform.version");
            if (TextUtils.isEmpty(harmonyVersion)) {
              harmonyVersion = "";
            }
          } catch (Throwable e) {
            harmonyVersion = "";
          }
          if (TextUtils.isEmpty(harmonyVersion)) {
            // fall back to reading the property through getprop
            BufferedReader reader = null;
            InputStreamReader inputReader = null;
            try {
              Process process = Runtime.getRuntime().exec("getprop hw_sc.build.platform.version");
              inputReader = new InputStreamReader(process.getInputStream());
              reader = new BufferedReader(inputReader);
              StringBuilder builder = new StringBuilder();
              String line;
              while ((line = reader.readLine()) != null) {
                builder.append(line);
              }
              harmonyVersion = builder.toString();
            } catch (Throwable e) {
              harmonyVersion = null;
            } finally {
              if (reader != null) {
                try {
                  reader.close();
                } catch (Throwable ignored) {
                }
              }
              if (inputReader != null) {
                try {
                  inputReader.close();
                } catch (Throwable ignored) {
                }
              }
            }
          }
        } else {
          harmonyVersion = null;
        }
        OsUtils.harmonyVersion = harmonyVersion;
      }
      constParams.put("osex", harmonyVersion);
    } else {
      constParams.put("pf", "android");
    }

    // os
    constParams.put("os", String.valueOf(Build.VERSION.SDK_INT));

    // brand
    String brand = Build.BRAND;
    // Brand and model are trimmed, and a null value is sent as an empty string.
    constParams.put("brd", brand == null ? "" : brand.trim());

    // model
    String model = Build.MODEL;
    constParams.put("mod", model == null ? "" : model.trim());

    // ispcode
    String isp = null;
    try {
      TelephonyManager tm =
          (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
      if (tm != null) {
        isp = tm.getNetworkOperator();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // isp stays null when the telephony service is missing or throws.
    constParams.put("isp", isp);

    // package
    constParams.put("pkg", mContext.getPackageName());

    // bucketID
    if (appNetConfig.bucketSeed != -1) {
      // A configured seed wins over the software id. Taking abs after % 100 keeps the result in
      // 0..99; for example, seed -237 gives -37 and then 37.
      bucketID = appNetConfig.bucketSeed % 100;
      bucketID = Math.abs(bucketID);
    } else if (activationReader != null) {
      bucketID = activationReader.getSoftwareId().hashCode() % 100;
      bucketID = Math.abs(bucketID);
    }
    // With neither a seed nor an activation reader the id keeps its previous value, -1 on the
    // first init, and no bucket key is sent.
    if (bucketID != -1) {
      constParams.put("bucket", String.valueOf(bucketID));
    }
  }

  @Override public void initNetwork(AppNetConfig appConfig) {
    // These assignments must come before initConstParams, which reads the config, the context and
    // the activation reader.
    appNetConfig = appConfig;
    mAccount = ServiceLocator.get(AccountService.class);
    mContext = ServiceHelper.getService(ApplicationProvider.class).getApplicationContext();
    activationReader = ServiceLocator.get(ActivationReader.class);
    initConstParams();

    /* init encrypt key */
    NetEnvironment.signKey = "YOUR_SIGN_KEY";

    /* init http cache manager */
    HttpCacheManager cacheManager = HttpCacheManager.getInstance();
    DiskCache diskCache = new DiskCache(new File(NetEnvironment.getCacheDir(), "httpCache"));
    cacheManager.diskCache = diskCache;
    // Locks the cache while its size is summed from the existing files and trimmed when it exceeds
    // maxSize. A missing dir is created, and any failure during the scan is only logged.
    synchronized (diskCache) {
      try {
        if (!diskCache.rootDir.exists()) {
          if (!diskCache.rootDir.mkdirs()) {
            Log.e("DiskCache", "Can't create root dir : " + diskCache.rootDir.getAbsolutePath());
          }
        } else {
          for (File cacheFile : diskCache.rootDir.listFiles()) {
            diskCache.size += cacheFile.length();
          }
          if (diskCache.size > diskCache.maxSize) {
            diskCache.trimToSize();
          }
        }
      } catch (Exception e) {
        Log.e("DiskCache", "Initialize error");
      }
    }

    List<String> cacheHosts = appConfig.cacheHosts;
    // A null host list keeps whatever hosts the manager already had; otherwise the list is
    // replaced.
    if (cacheHosts != null) {
      HttpCacheManager hostsManager = HttpCacheManager.getInstance();
      hostsManager.cacheHosts.clear();
      hostsManager.cacheHosts.addAll(cacheHosts);
    }

    // The anonymous interceptor overrides nothing, so only the NetInterceptor defaults apply.
    NetEnvironment.interceptor = new NetInterceptor() {
    };
  }

  public static AppNetConfig getNetConfig() {
    AppNetConfig netConfig = appNetConfig;
    // Fails fast when called before initNetwork instead of returning null.
    if (netConfig == null)
      throw new IllegalStateException("Need Call NetworkManager initNetwork first");

    return netConfig;
  }

  public NetworkApi.Bucket getBucket() {
    int id = bucketID;
    if (id < 0) return null;

    // Ids 0 to 9 map to the first ten constants, and higher ids map one constant per ten. So 10
    // gives index 10, 37 gives 9 + 3 = 12, and 99 gives 18.
    if (id < 10) {
      NetworkApi.Bucket[] buckets = NetworkApi.Bucket.values();
      return buckets[id];
    }

    NetworkApi.Bucket[] buckets = NetworkApi.Bucket.values();
    return buckets[10 - 1 + bucketID / 10];
  }

  public Map<String, String> getPublicParams() {
    return getAllPublicParams();
  }

  @Override public int getRawBucket() {
    // Returns -1 while no bucket is assigned.
    return bucketID;
  }

  public boolean isInitialized() {
    return appNetConfig != null;
  }
}
