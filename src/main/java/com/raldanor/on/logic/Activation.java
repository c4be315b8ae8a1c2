/*
 * Activation drives device activation. Once GaidFetcher reports success, it fetches a device id if
 * none is stored, then runs a signin request and schedules an install request. The install is held
 * back by a 6-second timer on the main looper so an attribution result can arrive first.
 * Attribution results enter through dispatch, move to a background task, and may trigger an
 * install when their channel differs from the recorded install channel. State is shared through
 * the ActivationDataReader singleton (device id entity, install channel and who code, current
 * channel) and through this object's isWaiting, isInstalling and isSignin flags, which block
 * duplicate requests.
 */
package com.raldanor.on.logic;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.collection.j_2;

import com.raldanor.el.logic.InstallManager;
import com.raldanor.on.data.ActivationDataReader;
import com.raldanor.on.publish.entity.DidEntity;
import com.raldanor.on.publish.entity.SigninEntity;
import com.raldanor.on.request.ActivationException;
import com.raldanor.se.entity.BaseRequestEntity;

import ed.AttributionDispatcher;

import io.github.prototypez.appjoint.core.ServiceProvider;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import app.util.AnalyticsEvents;
import gd.GaidFetcher;
import app.logging.Logger;
import kj.TaskExecutor;
import mi.ShareAppInfo;
import ni.ActivationService;
import oi.ActivationConfig;
import pi.DidRequest;
import pi.InstallRequest;
import pi.RequestFactory;
import pi.SigninRequest;
import q6.Services;
import cd.AttributionReader;
import okhttp3.Request;

@ServiceProvider
public class Activation implements ActivationService, AttributionDispatcher {
    /**
     * Set by init. Listener code reads it through getActivationConfig and skips callbacks when it
     * is null.
     */
    public ActivationConfig activationConfig;
    /**
     * True from the start of invokeInstall until its listener completes, and canInstall refuses
     * while it is set. It is volatile so that reads outside the synchronized methods see the
     * update.
     */
    public volatile boolean isInstalling;
    /**
     * Cleared after the first signin response that carries data, so later invokeSignin calls
     * return early.
     */
    public boolean needSignin = true;
    /**
     * Marks a signin request in flight. Both listener paths reset it, so a failed signin can be
     * retried.
     */
    public boolean isSignin;

    /**
     * Holds the ShareAppInfo posted by waitInvokeInstall until it fires; doWaitInstall clears it.
     */
    private ShareAppInfo waiter; // 在等待外部归因时会有一个waiter
    /**
     * Incremented by every invokeInstall, whatever its origin. It caps reInstall and is logged as
     * install_count.
     */
    private int installCount;

    /**
     * Set only by init, on the same-day "(not set)" path. logDispatch uses it to tag dispatches
     * whose who code is 60006.
     */
    private boolean isStartKoSecondOpen; // 安装渠道为(not set)且当天再次打开时重新启动了Kochava

    private boolean needSignin() {
        return needSignin;
    }

    @Override
    public void startActivation() {
        Logger.log("Activation", "startActivation");
        // startRequest runs only on success. The failure callback does nothing, so activation
        // stays idle until startActivation is called again.
        ActivationDataReader.getInstance().startGaidFetcher(new GaidFetcher.Callback() {
            @Override
            public void onSuccess(String packageInfo) {
                startRequest();
            }

            @Override
            public void onFail() {
            }
        });
    }

    public void startRequest() {
        Logger.log("Activation", "startRequest");
        // Both branches end in signin plus the install wait. The device id branch only reaches
        // them from its success listener, once the id is stored.
        if (needGetDid()) {
            invokeGetDid();
        } else { // 有didEntity就直接取signin和install
            invokeSignin();
            waitInvokeInstall();
        }
    }

    private void invokeGetDid() {
        Logger.log("Activation", "invokeGetDid");
        if (!needGetDid()) {
            return;
        }

        // Request code 50000. The listener casts the response without a check to
        // BaseRequestEntity<DidEntity>.
        DidRequest getDid = new DidRequest(RequestFactory.create(
                50000,
                null,
                new Request.Listener() {
                    @Override
                    public void onSuccess(Object o, Object extra, boolean fromCache) {
                        BaseRequestEntity<DidEntity> entity = (BaseRequestEntity<DidEntity>) o;
                        if (entity != null && entity.isSuccess() && entity.getData() != null) {
                            Logger.log("Activation", "GetDidRequest, onResponseSuccess: " + entity.getData());

                            // The id is stored first so that canInstall's needGetDid check passes
                            // when the install timer later fires.
                            ActivationDataReader.getInstance().setDidEntity(entity.getData());

                            waitInvokeInstall();
                            invokeSignin();

                            ActivationConfig config = getActivationConfig();
                            if (config != null) {
                                if (config.didCallback != null) {
                                    config.didCallback.onSuccess(entity.getData());
                                }
                            }
                        } else {
                            Logger.log("Activation", "GetDidRequest, onResponseSuccess onFailed");
                            ActivationConfig config = getActivationConfig();
                            if (config != null) {
                                if (config.didCallback != null) {
                                    // A null entity is reported as status -1 with message
                                    // "unknown".
                                    config.didCallback.onFailure(new ActivationException(
                                            entity == null ? -1 : entity.getStatus(),
                                            entity == null ? "unknown" : entity.getMsg()));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e, Object extra) {
                        // On a transport failure the exception is passed to didCallback unchanged.
                        Logger.log("Activation", j_2.c(e, new StringBuilder("GetDidRequest, onResponseFailure msg: ")));
                        ActivationConfig config = getActivationConfig();
                        if (config == null) {
                            return;
                        }
                        if (config.didCallback != null) {
                            config.didCallback.onFailure(e);
                        }
                    }
                }
        ), null);

        getDid.execute();
    }

    @Override
    public void init(ActivationConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("ActivationConfig must be init!");
        }
        this.activationConfig = config;

        // With autoStart false, init only stores the config. Attribution and the data reader stay
        // unstarted, and startWaitTime stays 0, so logDispatch omits duration.
        boolean isInit = config.autoStart;
        if (isInit) {
            startWaitTime = System.currentTimeMillis();
            // An empty install channel means no install is recorded yet, so full attribution
            // starts with this object as the dispatcher.
            if (needStartAttribution()) {
                InstallManager.getInstance().start(this);
            } else if (shouldStartKochava()) {
                isStartKoSecondOpen = true;
                // When no install is needed, waitInvokeInstall returns before posting its timer
                // and isWaiting would stay true. Clearing it here lets a later dispatch pass
                // canInstall.
                if (!needInstall(null)) {
                    isWaiting = false;
                }
                InstallManager.getInstance().startKochava(this);
            }

            ActivationDataReader.getInstance().init();
        }
    }

    private boolean needStartAttribution() {
        String installChannel = ActivationDataReader.getInstance().getInstallChannel();
        return TextUtils.isEmpty(installChannel);
    }

    private boolean shouldStartKochava() {
        String installChannel = ActivationDataReader.getInstance().getInstallChannel();
        if ("(not set)".equals(installChannel)) {
            // Both times are formatted as yyyy-MM-dd in GMT+08. For example, 23:30 UTC and 01:00
            // UTC the next day become 07:30 and 09:00 on the same GMT+08 date, so the result is
            // true.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            String installDate = sdf.format(ActivationDataReader.getInstance().getInstallTime());
            String today = sdf.format(System.currentTimeMillis());
            return TextUtils.equals(installDate, today);
        }
        return false;
    }

    /**
     * Synchronization plus isSignin keeps two signin requests from being in flight at once.
     * needSignin stops repeats after a successful signin.
     */
    public synchronized void invokeSignin() {
        if (isSignin) {
            return;
        }

        if (!needSignin()) {
            return;
        }

        isSignin = true;
        Logger.log("Activation", "invokeSignin");

        SigninRequest siginin = new SigninRequest(RequestFactory.create(
                50002,
                null,
                new Request.Listener() {
                    @Override
                    public void onSuccess(Object o, Object extra, boolean fromCache) {
                        BaseRequestEntity<SigninEntity> entity = (BaseRequestEntity<SigninEntity>) o;
                        // Cleared before the data check, so even a response without data allows a
                        // later retry.
                        isSignin = false;
                        Logger.log("Activation", "SigninRequest onResponseSuccess");
                        if (entity != null && entity.getData() != null) {

                            Logger.log("Activation", "SigninRequest onResponseSuccess: success");

                            needSignin = false;
                            // The signin data replaces the stored device id entity.
                            ActivationDataReader.getInstance().setDidEntity(entity.getData());
                            // reinstall=1表示需要重新执行install
                            ActivationDataReader.getInstance().setIpCountry(entity.getData().getIpcountry());
                            if (1 == entity.getData().getReinstall()) {
                                reInstall();
                            }
                        } else {
                            Logger.log("Activation", "SigninRequest onResponseSuccess: fail");
                        }
                    }

                    @Override
                    public void onFailure(Exception e, Object extra) {
                        Logger.log("Activation", j_2.c(e, new StringBuilder("SigninRequest onResponseFailure: msg - ")));
                        isSignin = false;
                    }
                }
        ), null);
        siginin.execute();
    }

    public void reInstall() {
        // Because installCount counts every invokeInstall, reInstall does nothing once any five
        // installs have started.
        if (installCount < 5) {
            Logger.log("Activation", "reInstall");
            if (!canInstall())
                return;
            invokeInstall("re_install");
        }
    }

    /**
     * Starts true, so canInstall refuses every install until doWaitInstall or init clears it.
     */
    private boolean isWaiting = true; // 正在等待外部归因，超时后为false
    /**
     * Set by init only when autoStart is on; it stays 0 otherwise.
     */
    private long startWaitTime; // 等待归因的开始时间

    //-----------------------------------------
    // 归因相关
    //-----------------------------------------
    public void waitInvokeInstall() {
        // With a null channel, needInstall is true only on the first open after an update or when
        // no install channel is recorded.
        if (!needInstall(null)) {
            return;
        }

        Logger.log("Activation", "waitInvokeInstall");

        // The 6000 ms task is posted to the main looper, and its callback runs doWaitInstall
        // there.
        ShareAppInfo timeout = new ShareAppInfo(6000L);
        waiter = timeout;
        timeout.callback = () -> doWaitInstall();

        new Handler(Looper.getMainLooper()).postDelayed(timeout, timeout.delay);
    }

    private synchronized void doWaitInstall() {
        waiter = null;
        // Cleared before canInstall runs, so the wait is over even when this install is refused,
        // and later dispatch-driven installs are no longer blocked by it.
        isWaiting = false;

        if (!canInstall()) {
            return;
        }

        if (needInstall(null)) {
            // Channel info is forced to refresh just before the install. Unlike in doDispatch, its
            // boolean result is ignored here.
            ActivationDataReader.getInstance().forceRefreshChannelInfo("wait_install_invoke");
            invokeInstall("wait_install_invoke");
        }
    }

    private void _dispatch(AttributionReader refer) {
        // doDispatch runs off the caller's thread through TaskExecutor with argument 2.
        TaskExecutor.post(2, () -> doDispatch(refer));
    }

    @Override
    public synchronized void dispatch(AttributionReader refer) {
        // A null attribution or an empty referrer is dropped entirely, with no forwarding and no
        // log event.
        if (refer == null) {
            return;
        }
        if (TextUtils.isEmpty(refer.getReferrer())) {
            return;
        }

        if (isWaiting) {
            ActivationDataReader.getInstance().forceRefreshChannelInfo("dispatch_waiting");
        }

        _dispatch(refer);
    }

    private void doDispatch(AttributionReader refer) {
        synchronized (this) {
            // All three gates must pass, and the install runs only if the forced refresh returns
            // true. needInstall receives the attribution's pub, so a pub equal to the recorded
            // channel does not install twice.
            if (canRun(refer) && canInstall() && needInstall(refer.getPub())) {
                if (ActivationDataReader.getInstance().forceRefreshChannelInfo("dispatch_install")) {
                    invokeInstall("dispatch_install");
                }
            }
        }

        // Runs outside the lock, and runs whether or not an install started, so the forwarded
        // dispatcher and logging never hold this monitor.
        AttributionDispatcher dispatcher = getActivationConfig().dispatcher;
        if (dispatcher != null) {
            dispatcher.dispatch(refer);
        }

        logDispatch(refer);
    }

    // 根据已安装渠道判断这次归因结果是否可以触发install
    private boolean canRun(AttributionReader refer) {
        String channel = ActivationDataReader.getInstance().getInstallChannel();
        int who = ActivationDataReader.getInstance().getInstallWho();
        Logger.log("Activation", "dispatch: who - " + refer.who() + ", referrer: " + refer.getReferrer() + ", installChannel: " + channel);
        if (TextUtils.isEmpty(channel) || TextUtils.equals(channel, "UNKNOWN") || TextUtils.equals(channel, "DEFAULT")) { // 归因未返回，正常要执行install和dispatch
            return true;
        }

        // An install recorded with who 60000 or 60001 is never overridden by a later attribution.
        if (who == 60001 || who == 60000) {
            return false;
        }

        if (60006 == refer.who()) {
            return true;
        }
        // Otherwise only a recorded "google-play" or "(not set)" channel can be replaced. For
        // example, recorded "google-play" with who 0 and an attribution with who 60001 gives true.
        return "google-play".equals(channel) || "(not set)".equals(channel);
    }

    private boolean needInstall(String newChannel) { // 没安装，或者新归因渠道和已安装渠道不同
        boolean firstOpenAfterUpdate = ActivationDataReader.getInstance().isFirstOpenAfterUpdate();
        // The first open after an update always needs an install, whatever the channels are.
        if (firstOpenAfterUpdate) {
            Logger.log("Activation", "needInstall: firstOpenAfterUpdate - " + firstOpenAfterUpdate);
            return true;
        }

        String hasInstalledChannel = ActivationDataReader.getInstance().getInstallChannel();
        if (TextUtils.isEmpty(hasInstalledChannel)) {
            Logger.log("Activation", "needInstall: installedChannel is empty");
            return true;
        }

        // A null, empty or "UNKNOWN" new channel never replaces a recorded channel. With
        // "google-play" recorded, a new "google-play" gives false, while any other non-empty name
        // gives true.
        if (TextUtils.isEmpty(newChannel) || "UNKNOWN".equals(newChannel)) {
            Logger.log("Activation", "needInstall: newChannel - " + newChannel);
            return false;
        }

        if (hasInstalledChannel.equals(newChannel)) {
            Logger.log("Activation", "needInstall: hasInstalledChannel - " + hasInstalledChannel + ", newChannel - " + newChannel);
            return false;
        }
        return true;
    }

    private boolean needGetDid() {
        return ActivationDataReader.getInstance().getDidEntity() == null;
    }

    //--------------------code invoke
    private boolean canInstall() {
        // All three checks must pass; their order only decides which reason gets logged.
        if (isWaiting) {
            Logger.log("Activation", "can not invokeInstall, waiter not null");
            return false;
        }
        if (isInstalling) {
            Logger.log("Activation", "can not invokeInstall, isInstalling is true");
            return false;
        }
        if (needGetDid()) {
            Logger.log("Activation", "can not invokeInstall, needGetDid is true");
            return false;
        }
        return true;
    }

    private synchronized void invokeInstall(String from) {
        // Set before the request is built so that concurrent canInstall calls refuse; the listener
        // resets it.
        isInstalling = true;

        Logger.log("Activation", "invokeInstall");
        ++installCount;
        InstallRequest install = new InstallRequest(RequestFactory.create(
                50001,
                null,
                new Request.Listener() {
                    @Override
                    public void onSuccess(Object o, Object extras, boolean fromCache) {
                        BaseRequestEntity<DidEntity> entity = (BaseRequestEntity<DidEntity>) o;
                        Logger.log("Activation", "InstallRequest onResponseSuccess");
                        if (entity != null && entity.isSuccess() && entity.getData() != null) {
                            Logger.log("Activation", "InstallRequest onResponseSuccess success");
                            // On success, the current channel and who are recorded as the install
                            // channel and install who, which canRun and needInstall compare
                            // against later.
                            ActivationDataReader.getInstance().setInstallChannel(ActivationDataReader.getInstance().getChannel());
                            ActivationDataReader.getInstance().setInstallWho(ActivationDataReader.getInstance().getWho());
                            ActivationDataReader.getInstance().setDidEntity(entity.getData());

                            ActivationConfig config = getActivationConfig();
                            if (config == null) {
                                return;
                            }
                            if (config.installCallback != null) {
                                config.installCallback.onSuccess(entity.getData());
                            }
                            logInstall("suc", from);
                        } else {
                            Logger.log("Activation", "InstallRequest onResponseSuccess fail");
                            ActivationConfig config = getActivationConfig();
                            if (config == null) {
                                return;
                            }
                            if (config.installCallback != null) {
                                config.installCallback.onFailure(new ActivationException(
                                        entity == null ? -1 : entity.getStatus(),
                                        entity == null ? "unknown" : entity.getMsg()));
                            }
                            logInstall("response_null", from);
                        }
                        isInstalling = false;
                    }

                    @Override
                    public void onFailure(Exception e, Object extras) {
                        Logger.log("Activation", j_2.c(e, new StringBuilder("InstallRequest onResponseFailure: msg - ")));
                        ActivationConfig config = getActivationConfig();
                        if (config == null) {
                            return;
                        }
                        if (config.installCallback != null) {
                            config.installCallback.onFailure(e);
                        }
                        isInstalling = false;
                        logInstall("response_fail", from);
                    }
                }
        ), null);
        install.execute();
        // "start" is logged after execute is called, with installCount already incremented.
        logInstall("start", from);
    }

    public void logInstall(String action, String from) {
        ActivationDataReader adr = ActivationDataReader.getInstance();
        // Who codes are sent as strings, together with the current and recorded channel values.
        AnalyticsEvents.logArgs("invoke_install", "act", action, "from", from,
                "channel", adr.getChannel(), "who", "" + adr.getWho(),
                "install_channel", adr.getInstallChannel(), "install_who", "" + adr.getInstallWho(),
                "install_count", "" + installCount);
    }

    private void logDispatch(AttributionReader refer) {
        HashMap<String, String> args = new HashMap<>();
        args.put("channel", refer.getPub());
        args.put("sub_channel", refer.getSubpub());
        args.put("who", String.valueOf(refer.who()));
        args.put("install_channel", ActivationDataReader.getInstance().getInstallChannel());
        args.put("install_who", ActivationDataReader.getInstance().getInstallWho() + "");
        // Time from init's startWaitTime to this dispatch; omitted when init never set it.
        if (startWaitTime > 0) {
            args.put("duration", String.valueOf(System.currentTimeMillis() - startWaitTime));
        }
        if (isStartKoSecondOpen && refer.who() == 60006) {
            args.put("object", "start_ko_second_time");
        }

        AnalyticsEvents.logMap("pub_dispatch", args);
    }

    public ActivationConfig getActivationConfig() {
        return activationConfig;
    }

    public static Activation getInstance() {
        // Looked up in Services by the ActivationService interface and cast, so it returns
        // whichever implementation is registered.
        return (Activation) Services.get(ActivationService.class);
    }

    @Override
    public void appExit() {
        // Exit handling is passed on to the data reader.
        ActivationDataReader.getInstance().appExit();
    }
}
