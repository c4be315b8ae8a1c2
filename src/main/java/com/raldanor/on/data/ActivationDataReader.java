/*
 * Keeps an app's install and activation data in PrefsStore: software id, last and current version
 * names, install and first-open times, advertising id, Android id, channel attribution and a
 * device-id entity. init runs migrateOldData and then initData, which fills the software id,
 * compares versions, fixes install and first-open times, and starts an asynchronous advertising-id
 * fetch. Most getters cache the first non-empty stored value in a field and read PrefsStore again
 * while the cache is empty. forceRefreshChannelInfo pulls attribution from the AttributionReader
 * held by InstallManager, rewrites install info, channel, sub-channel and who, and logs an
 * analytics event. The initData order matters: initFirstOpenTime reads the update flag set by
 * initLastVersion and falls back to the install time written by initInstallTime.
 */
package com.raldanor.on.data;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.raldanor.el.logic.InstallManager;
import com.raldanor.on.logic.Activation;
import com.raldanor.on.publish.entity.DidEntity;

import app.util.AnalyticsEvents;
import gd.ShareAppInfo;

import gk.ActivationDataProvider;

import app.logging.Logger;

import io.github.prototypez.appjoint.core.ServiceProvider;

import java.util.Objects;
import java.util.UUID;

import jj.AppVersion;

import mi.PrefsStore;

import app.compose.ServiceLocator;

import qi.CountryHelper;

import cd.AttributionReader;

import app.config5.AppConfig;

/**
 * getInstance casts whatever ServiceLocator returns for ActivationDataProvider to this class, so
 * that binding must resolve to an instance of this type.
 */
@ServiceProvider
public class ActivationDataReader implements ActivationDataProvider {

    /**
     * Fetch failures are ignored, so the stored advertising id is kept. Unlike startGaidFetcher,
     * this starts a fetch even when an id is already cached.
     */
    private void initGaid() {
        ShareAppInfo shareAppInfo = new ShareAppInfo();
        shareAppInfo.listener = new ShareAppInfo.GaidListener() {
            @Override
            public void onFailed() {
            }

            @Override
            public void onGaid(String gaid) {
                setGaid(gaid);
            }
        };
        shareAppInfo.start();
    }

    /**
     * Sentinel that getValue treats as "no int stored"; a stored value of -1 is therefore
     * indistinguishable from absence.
     */
    public static int DEFAULT_INT_VALUE = -1;

    /**
     * DEFAULT_LONG_VALUE is static and initialised when the class loads, before any instance
     * field, so this starts at -1 despite the textual order.
     */
    private long firstOpenTime = DEFAULT_LONG_VALUE;

    public static long DEFAULT_LONG_VALUE = -1L;

    /**
     * Both flags are set only by initLastVersion and cleared by appExit, so they describe the
     * session in which init ran.
     */
    private boolean isFirstOpen;
    private boolean isFirstOpenAfterUpdate;

    private String lastVersionName;
    private String currentVersionName;

    /**
     * Example: if stored lastver is empty (fresh install), isFirstOpen is set and both keys get
     * the running version. If stored curver is "1.2" and the app runs "1.3", lastver becomes
     * "1.2", curver becomes "1.3" and isFirstOpenAfterUpdate is set. If they are equal, nothing is
     * written.
     */
    private void initLastVersion() {
        lastVersionName = getLastVersionName();
        currentVersionName = getCurrentVersionName();
        Context context = ServiceLocator.getContext();
        String currentVersion = AppVersion.versionName;
        // AppVersion may not be initialised yet this early, so it is initialised from the locator
        // context and read again.
        if (currentVersion == null) {
            AppVersion.init(context);
            currentVersion = AppVersion.versionName;
        }
        if (TextUtils.isEmpty(lastVersionName)) {
            isFirstOpen = true;
            lastVersionName = currentVersion;
            PrefsStore.putString("lastver", currentVersion);
            PrefsStore.putString("curver", currentVersion);
        } else if (!currentVersion.equals(currentVersionName)) {
            lastVersionName = currentVersionName;
            currentVersionName = currentVersion;
            PrefsStore.putString("lastver", lastVersionName);
            PrefsStore.putString("curver", currentVersionName);
            isFirstOpenAfterUpdate = true;
        }
    }

    private String softwareId;

    /**
     * migrateOldData throws if the activation config is null, which stops initData from running.
     */
    public void init() {
        migrateOldData();
        initData();
    }

    private void initData() {
        initSoftwareId();
        initLastVersion();
        initInstallTime();
        initFirstOpenTime();
        initGaid();
    }

    /**
     * A stored positive time is kept, except on the first open after an update, when it is reset
     * to now. With nothing stored, it falls back to the install time and then to the current time.
     * On a fresh install, initInstallTime has just stored now, so both times match.
     */
    private void initFirstOpenTime() {
        firstOpenTime = getFirstOpenTime();
        if (firstOpenTime > 0) {
            if (isFirstOpenAfterUpdate) {
                firstOpenTime = System.currentTimeMillis();
                PrefsStore.putLong("fstopen", firstOpenTime);
            }
            return;
        }
        firstOpenTime = getInstallTime();
        if (firstOpenTime <= 0) {
            firstOpenTime = System.currentTimeMillis();
        }
        PrefsStore.putLong("fstopen", firstOpenTime);
    }

    /**
     * Only a missing or non-positive stored install time is replaced, so the first recorded value
     * survives later launches.
     */
    private void initInstallTime() {
        long ret = getInstallTime();
        Logger.log("ActivationDataReader", "initInstallTime pre: " + ret);
        if (ret > 0) {
            return;
        }
        ret = System.currentTimeMillis();
        Logger.log("ActivationDataReader", "initInstallTime post: " + ret);
        PrefsStore.putLong("insttime", ret);

    }

    /**
     * Called for its side effect: getSoftwareId generates and persists a UUID when none is stored.
     */
    private void initSoftwareId() {
        getSoftwareId();
    }

    private void migrateOldData() {
        Logger.log("ActivationDataReader", "migrateOldData: start");
        Objects.requireNonNull(Activation.getInstance().getActivationConfig());
    }

    /**
     * An empty cached value makes every call read PrefsStore again until a non-empty version is
     * stored.
     */
    public String getCurrentVersionName() {
        if (!TextUtils.isEmpty(currentVersionName)) {
            return currentVersionName;
        }
        currentVersionName = PrefsStore.getString("curver", "");
        return currentVersionName;
    }

    public String getLastVersionName() {
        if (!TextUtils.isEmpty(lastVersionName)) {
            return lastVersionName;
        }
        lastVersionName = PrefsStore.getString("lastver", "");
        return lastVersionName;
    }

    public boolean isFirstOpen() {
        return isFirstOpen;
    }

    public boolean isFirstOpenAfterUpdate() {
        return isFirstOpenAfterUpdate;
    }

    /**
     * Synchronised so two threads calling for the first time cannot each generate and store a
     * different UUID on this instance.
     */
    @Override
    public synchronized String getSoftwareId() {
        if (!TextUtils.isEmpty(softwareId)) {
            return softwareId;
        }
        softwareId = PrefsStore.getString("sid", "");
        if (!TextUtils.isEmpty(softwareId)) {
            return softwareId;
        }
        softwareId = UUID.randomUUID().toString();
        PrefsStore.putString("sid", softwareId);
        return softwareId;
    }

    @Override
    public long getInstallTime() {
        return PrefsStore.getLong("insttime", DEFAULT_LONG_VALUE);
    }

    public String getIPCountry() {
        return PrefsStore.getString("ipcountry", "");
    }

    public String getInstallChannel() {
        return PrefsStore.getString("install_channel", "");
    }

    public int getInstallWho() {
        return PrefsStore.getInt("install_who", 0);
    }

    /**
     * Only positive values are cached. Returns -1 when no first-open time is stored.
     */
    public long getFirstOpenTime() {
        if (firstOpenTime > 0) {
            return firstOpenTime;
        }
        firstOpenTime = PrefsStore.getLong("fstopen", DEFAULT_LONG_VALUE);
        return firstOpenTime;
    }

    @Override
    public synchronized String getGaid() {
        if (!TextUtils.isEmpty(gaid)) {
            return gaid;
        }
        gaid = PrefsStore.getString("gaid", "");
        return gaid;
    }

    /**
     * Examples: stored "" with default "X" gives "X". Stored "UNKNOWN" with replaceUnknown on and
     * default "X" gives "X"; with it off, the result is "UNKNOWN". Stored "" with an empty default
     * gives "DEFAULT".
     */
    @Override
    public synchronized String getChannel() {
        String referrer = PrefsStore.getString("cha", "");
        boolean shouldReplaceUnknownChannel = AppConfig.getConfig().replaceUnknown();
        if (TextUtils.isEmpty(referrer) || shouldReplaceUnknownChannel && "UNKNOWN".equals(referrer)) {
            String defaultChannel = AppConfig.getConfig().getDefaultChannel();
            if (!TextUtils.isEmpty(defaultChannel)) {
                return defaultChannel;
            }
        }
        return TextUtils.isEmpty(referrer) ? "DEFAULT" : referrer;
    }

    @Override
    public synchronized String getSubChannel() {
        // Returns "UNKNOWN" until setSubChannel stores a non-empty value.
        return PrefsStore.getString("sub", "UNKNOWN");
    }

    /**
     * The parser's value wins when non-empty. Otherwise a present key is read as string, then int,
     * then long, then boolean, each only if the previous read gave an empty result. A stored int 5
     * yields "5". A value equal to a -1 sentinel falls through to the next type, and the boolean
     * step ends with "true" or "false".
     */
    public String getValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        AttributionReader parser = getParser();
        String value = getVal(parser, key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        String ret = "";
        PrefsStore.load();
        // An absent key returns "" here instead of reaching the boolean fallback, which would
        // return "false".
        if (!PrefsStore.prefs.contains(key)) {
            return "";
        }
        ret = PrefsStore.getString(key, ret);
        if (TextUtils.isEmpty(ret)) {
            int intRet = PrefsStore.getInt(key, DEFAULT_INT_VALUE);
            if (intRet != DEFAULT_INT_VALUE) {
                ret = String.valueOf(intRet);
            }
        }
        if (TextUtils.isEmpty(ret)) {
            long longRet = PrefsStore.getLong(key, DEFAULT_LONG_VALUE);
            if (longRet != DEFAULT_LONG_VALUE) {
                ret = String.valueOf(longRet);
            }
        }
        if (TextUtils.isEmpty(ret)) {
            PrefsStore.load();
            boolean boolValue = PrefsStore.prefs.getBoolean(key, false);
            ret = String.valueOf(boolValue);
        }
        return ret;
    }

    @Override
    public String getDid() {
        return PrefsStore.getString("did", "");
    }

    /**
     * Returns null when no did is stored. Missing times default to 0 here, unlike getDidGenTime
     * and getInstallTime, which return -1.
     */
    public DidEntity getDidEntity() {
        String did = PrefsStore.getString("did", "");
        if (TextUtils.isEmpty(did)) {
            return null;
        }
        long genTime = PrefsStore.getLong("did_gen_time", 0L);
        long installTime = PrefsStore.getLong("insttime", 0L);
        String abslot = PrefsStore.getString("abslot", "");
        return new DidEntity(did, genTime, abslot, installTime);
    }

    public long getDidGenTime() {
        return PrefsStore.getLong("did_gen_time", DEFAULT_LONG_VALUE);
    }

    @Override
    public String getAbslot() {
        return PrefsStore.getString("abslot", "");
    }

    /**
     * Lookup order is cache, then PrefsStore, then the system ANDROID_ID setting, which is then
     * persisted so later calls skip the system query.
     */
    @Override
    public String getAndroidId() {
        if (!TextUtils.isEmpty(aid)) {
            return aid;
        }
        aid = PrefsStore.getString("aid", "");
        if (!TextUtils.isEmpty(aid)) {
            return aid;
        }
        aid = Settings.Secure.getString(ServiceLocator.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        PrefsStore.putString("aid", aid);
        return aid;
    }

    private AttributionReader getParser() {
        return InstallManager.getInstance().getParser();
    }

    public void setInstallWho(int who) {
        PrefsStore.putInt("install_who", who);
    }

    public void setInstallChannel(String channel) {
        PrefsStore.putString("install_channel", channel);
    }

    /**
     * Empty input is ignored, so a stored country cannot be cleared through this setter.
     */
    public void setIpCountry(String ipCountry) {
        Logger.log("ActivationDataReader", "setIpCountry: " + ipCountry);
        if (TextUtils.isEmpty(ipCountry)) {
            return;
        }
        PrefsStore.putString("ipcountry", ipCountry);
    }

    public void setLastVersionName(String lastVersionName) {
        Logger.log("ActivationDataReader", "setLastVersionName: " + lastVersionName);
        if (TextUtils.isEmpty(lastVersionName)) {
            return;
        }
        this.lastVersionName = lastVersionName;
        PrefsStore.putString("lastver", lastVersionName);
    }

    public void setSoftwareId(String softwareId) {
        Logger.log("ActivationDataReader", "setSoftwareId: " + softwareId);
        if (TextUtils.isEmpty(softwareId)) {
            return;
        }
        this.softwareId = softwareId;
        PrefsStore.putString("sid", this.softwareId);
    }

    public void setCurrentVersionName(String currentVersionName) {
        Logger.log("ActivationDataReader", "setCurrentVersionName: " + currentVersionName);
        if (TextUtils.isEmpty(currentVersionName)) {
            return;
        }
        this.currentVersionName = currentVersionName;
        PrefsStore.putString("curver", currentVersionName);
    }

    private void setInstallInfo(String installInfo) {
        Logger.log("ActivationDataReader", "setInstallInfo: " + installInfo);
        if (TextUtils.isEmpty(installInfo)) {
            return;
        }
        PrefsStore.putString("instinfo", installInfo);
    }

    public synchronized String getInstallInfo() {
        return PrefsStore.getString("instinfo", "UNKNOWN");
    }

    /**
     * Empty ids are ignored, so a failed or empty fetch never clears a stored advertising id.
     */
    public synchronized void setGaid(String gaid) {
        Logger.log("ActivationDataReader", "setGaid: " + gaid);
        if (TextUtils.isEmpty(gaid)) {
            return;
        }
        this.gaid = gaid;
        PrefsStore.putString("gaid", gaid);
    }

    /**
     * Empty channels are stored as "UNKNOWN", which getChannel may later replace with the
     * configured default.
     */
    private void setChannel(String channel) {
        Logger.log("ActivationDataReader", "setChannel: " + channel);
        PrefsStore.putString("cha", TextUtils.isEmpty(channel) ? "UNKNOWN" : channel);
    }

    private void setSubChannel(String subChannel) {
        Logger.log("ActivationDataReader", "setSubChannel: " + subChannel);
        if (TextUtils.isEmpty(subChannel)) {
            return;
        }
        PrefsStore.putString("sub", subChannel);
    }

    /**
     * Non-positive times are ignored, so an existing install time can only be replaced by a valid
     * one.
     */
    public void setInstallTime(long installTime) {
        Logger.log("ActivationDataReader", "setInstallTime: " + installTime);
        if (installTime <= 0) {
            return;
        }
        PrefsStore.putLong("insttime", installTime);
    }

    public void setAndroidId(String androidId) {
        Logger.log("ActivationDataReader", "setAndroidId: " + androidId);
        if (TextUtils.isEmpty(androidId)) return;
        this.aid = androidId;
        PrefsStore.putString("aid", aid);
    }

    /**
     * Each field is written only when the incoming value is non-empty or positive and differs from
     * the stored one. An entity with blanks or zeros therefore never erases stored data, though a
     * positive install time here does overwrite the one from initInstallTime.
     */
    public void setDidEntity(DidEntity didEntity) {
        if (didEntity == null) return;
        Logger.log("ActivationDataReader", "setDidEntity: did: %s, abslot: %s, genTime: %d", didEntity.getDid(), didEntity.getAbslot(),
                didEntity.getGenTime());

        String did = getDid();
        if (!TextUtils.isEmpty(didEntity.getDid()) && !didEntity.getDid().equals(did)) {
            PrefsStore.putString("did", didEntity.getDid());
        }

        String abslot = getAbslot();
        if (!TextUtils.isEmpty(didEntity.getAbslot()) && !didEntity.getAbslot().equals(abslot)) {
            PrefsStore.putString("abslot", didEntity.getAbslot());
        }

        long genTime = getDidGenTime();
        if (didEntity.getGenTime() > 0 && genTime != didEntity.getGenTime()) {
            PrefsStore.putLong("did_gen_time", didEntity.getGenTime());
        }

        long installTime = getInstallTime();
        if (didEntity.getInstallTime() > 0 && installTime != didEntity.getInstallTime()) {
            PrefsStore.putLong("insttime", didEntity.getInstallTime());
        }
    }

    /**
     * Returns false when there is no parser, when the referrer matches the stored install info, or
     * when it resolves to "UNKNOWN" (an empty referrer maps to that). Example: stored "a", new "b"
     * means the data is rewritten, an event is sent and the method returns true.
     */
    public synchronized boolean forceRefreshChannelInfo(String from) {
        AttributionReader parser = getParser();
        if (parser == null) return false;


        String oldInstallInfo = PrefsStore.getString("instinfo", "");
        String newInstallInfo = getReferrer(parser);
        if (!oldInstallInfo.equals(newInstallInfo) && !"UNKNOWN".equals(newInstallInfo)) {

            // Old channel and who are captured before the setters below run; otherwise the event
            // would report the new values as old.
            String oldChannel = getChannel();
            String oldWho = "" + getWho();

            setInstallInfo(newInstallInfo);
            setChannel(getPub(parser));
            setSubChannel(getSubpub(parser));
            // setWho ignores values of zero or less, so such a parser result leaves the previous
            // who in place.
            setWho(parser.who());


            // The event reports the parser's raw pub and subpub, which may be empty even though
            // "UNKNOWN" was stored.
            AnalyticsEvents.track("refresh_channel",
                    "from", from,
                    "channel", parser.getPub(),
                    "sub_channel", parser.getSubpub(),
                    "who", String.valueOf(parser.who()),
                    "old_channel", oldChannel,
                    "old_who", oldWho,
                    "install_channel", getInstallChannel(),
                    "install_who", String.valueOf(getInstallWho()));
            return true;
        }
        return false;
    }

    /**
     * Non-positive values are dropped, so getWho returns 0 only if no positive value was ever
     * stored.
     */
    public void setWho(int who) {
        Logger.log("ActivationDataReader", "setWho: " + who);
        if (who <= 0) {
            return;
        }
        PrefsStore.putInt("who", who);
    }

    private String getVal(AttributionReader parser, String name) {
        if (parser != null) {
            return parser.get(name);
        }
        return "";
    }

    public int getWho() {
        return PrefsStore.getInt("who", 0);
    }

    /**
     * Gives the parser value, or "UNKNOWN" when the parser is null or returns an empty string. The
     * two helpers below follow the same rule.
     */
    private String getPub(AttributionReader parser) {
        String pub = "UNKNOWN";
        if (parser != null) {
            String ret = parser.getPub();
            pub = !TextUtils.isEmpty(ret) ? ret : pub;
        }
        return pub;
    }

    private String getSubpub(AttributionReader parser) {
        String pub = "UNKNOWN";
        if (parser != null) {
            String ret = parser.getSubpub();
            pub = !TextUtils.isEmpty(ret) ? ret : pub;
        }
        return pub;
    }

    private String getReferrer(AttributionReader parser) {
        String pub = "UNKNOWN";
        if (parser != null) {
            String ret = parser.getReferrer();
            pub = !TextUtils.isEmpty(ret) ? ret : pub;
        }
        return pub;
    }

    /**
     * Clears the session flags, so later reads return false until init runs again.
     */
    public void appExit() {
        isFirstOpenAfterUpdate = false;
        isFirstOpen = false;
    }

    public static String getWhoAndToString(int fromWho) {
        return String.valueOf(fromWho);
    }

    /**
     * The country is resolved once under a lock on CountryHelper.class and cached in its static
     * field. When countrySource is 3 and the result is US or GB, "OTHERS" is cached instead. An
     * empty result is resolved again on the next call.
     */
    @Override
    public String getCountry() {
        Context context = ServiceLocator.getContext();
        String country;
        synchronized (CountryHelper.class) {
            if (TextUtils.isEmpty(CountryHelper.country)) {
                String resolved = CountryHelper.country = CountryHelper.resolveCountry(context);
                if (CountryHelper.countrySource == 3
                        && ("US".equalsIgnoreCase(resolved) || "GB".equalsIgnoreCase(CountryHelper.country))) {
                    CountryHelper.country = "OTHERS";
                }
            }
            country = CountryHelper.country;
        }
        return country;
    }

    public static ActivationDataReader getInstance() {
        return (ActivationDataReader) ServiceLocator.get(ActivationDataProvider.class);
    }

    private String gaid;
    private String aid;

    /**
     * Holds only the most recent caller's listener; each startGaidFetcher call overwrites it.
     */
    public ShareAppInfo.GaidListener iGaidFetcherListener;

    /**
     * If an id is already cached or stored, the listener is called at once on the calling thread
     * and no fetch starts. Otherwise the inner listener receives the asynchronous result.
     */
    public void startGaidFetcher(ShareAppInfo.GaidListener iGaidFetcherListener) {
        gaid = getGaid();
        this.iGaidFetcherListener = iGaidFetcherListener;
        if (TextUtils.isEmpty(gaid)) {
            ShareAppInfo shareAppInfo = new ShareAppInfo();
            shareAppInfo.listener = innerIGaidFetcherListener;
            shareAppInfo.start();
        } else {
            iGaidFetcherListener.onGaid(gaid);
        }
    }

    /**
     * The id is stored before forwarding, so getGaid already returns it inside the caller's
     * onGaid. The null checks cover a field that was never set or was cleared.
     */
    private final ShareAppInfo.GaidListener innerIGaidFetcherListener = new ShareAppInfo.GaidListener() {
        @Override
        public void onFailed() {
            if (iGaidFetcherListener != null) {
                iGaidFetcherListener.onFailed();
            }
        }

        @Override
        public void onGaid(String gaid) {
            setGaid(gaid);
            if (iGaidFetcherListener != null) {
                iGaidFetcherListener.onGaid(gaid);
            }
        }
    };
}
