/*
 * Runs device activation: fetching a device id, reporting sign-in, and reporting an install once
 * attribution data is in. startActivation waits for the advertising-id fetch, then startRequest
 * either fetches the id, whose success starts sign-in and the delayed install check, or goes
 * straight to those two. Attribution results enter through dispatch, are handled in a TaskRunner
 * task that may send an install request, and are then forwarded to the configured dispatcher. The
 * flags isWaiting, isInstalling and isSignin keep requests from overlapping. dispatchTask reads
 * the stored config with no null check, so init must run first.
 */
package com.raldanor.act.logic;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.context.AppContext;
import b5.ServiceHelper;

import com.raldanor.act.data.ActivationDataReader;
import com.raldanor.act.publish.entity.DidEntity;
import com.raldanor.act.publish.entity.SigninEntity;
import com.raldanor.act.request.ActivationException;
import com.raldanor.bs.entity.BaseRequestEntity;
import com.raldanor.ch.logic.InstallManager;

import io.github.prototypez.appjoint.core.ServiceProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import v7.WaitTask;

import x7.ActivationApi;

import xa.DispatchApi;

import y7.ActivationConfig;
import y7.DidCallback;
import y7.InstallCallback;
import y7.SigninCallback;

import z7.DidRequest;
import z7.InstallRequest;
import z7.RequestFactory;
import z7.SigninRequest;

import td.BaseRequest.RequestCallback;

import app.back.TaskRunner;

import app.logging.Logger;

import va.DispatchData;

import app.util.AnalyticsEvents;
import za.GaidFetcher.GaidCallback;

@ServiceProvider
public class Activation implements ActivationApi, DispatchApi {
  /**
   * Set by init; the response callbacks skip their listener calls while it is null.
   */
  private ActivationConfig activationConfig;
  /**
   * Delay task posted by waitInvokeInstall; waitInstallTask sets it back to null when it fires.
   */
  private WaitTask waiter;
  /**
   * 调用安装接口的次数
   */
  private int installCount;
  /**
   * 标记当前安装接口是否在调用
   */
  private volatile boolean isInstalling;
  /**
   * 标记当前登录接口是否在调用
   */
  private boolean isSignin;
  /**
   * 是否需要登录上报
   */
  private boolean needSignin = true;
  /**
   * Stays true until waitInstallTask runs, or until init finds on the second-open path that no
   * install is needed. While it is true, canInstall refuses, and dispatch first refreshes channel
   * info. It is volatile because it is written on the main looper and read in dispatch tasks run
   * through TaskRunner.
   */
  private volatile boolean isWaiting = true;
  /**
   * 是否以kochava二次归因的方式启动
   */
  private boolean isStartKoSecondOpen;
  /**
   * Set only by init when autoStart is on; while it is 0, logDispatch leaves out the duration
   * entry.
   */
  private long startWaitTime;

  /**
   * 获取did
   */
  private void invokeGetDid() {
    Logger.info("Activation", "invokeGetDid");
    // A stored device id makes this a no-op, so at most one fetch is needed per stored id.
    if (!needGetDid()) {
      return;
    }
    RequestCallback callback = new RequestCallback() {
      @Override
      public void onFailure(Exception ex, Object param) {
        Logger.info("Activation",
            "GetDidRequest, onResponseFailure msg: " + ex.getMessage());
        if (activationConfig == null) {
          return;
        }
        DidCallback cb = activationConfig.didCallback;
        if (cb != null) {
          cb.onFailure(ex);
        }

      }

      @Override
      public void onSuccess(Object response, Object param, boolean isCache) {
        // The response is assumed to be a BaseRequestEntity carrying a DidEntity; any other type
        // throws ClassCastException here.
        BaseRequestEntity<DidEntity> entity = (BaseRequestEntity<DidEntity>) response;
        if (entity != null && entity.isSuccess() && entity.getData() != null) {
          Logger.info("Activation",
              "GetDidRequest, onResponseSuccess: " + entity.getData());
          // The id is stored before the follow-up calls, so needGetDid is already false when the
          // delayed waitInstallTask later checks canInstall.
          ActivationDataReader.getInstance()
              .setDidEntity(entity.getData());
          waitInvokeInstall();
          invokeSignin();
          if (activationConfig != null) {
            DidCallback cb = activationConfig.didCallback;
            if (cb != null) {
              cb.onSuccess(entity.getData());
            }

          }
        } else {
          Logger.info("Activation",
              "GetDidRequest, onResponseSuccess onFailed");
          if (activationConfig != null) {
            DidCallback cb = activationConfig.didCallback;
            if (cb != null) {
              // A null entity is reported as status -1 with message "unknown"; otherwise the
              // server's status and message are passed on.
              cb.onFailure(new ActivationException(entity == null ? -1 : entity.getStatus(), entity == null ? "unknown" : entity.getMsg()));
            }
          }
        }
      }
    };
    // The failure callback does not retry, so a failed fetch leaves needGetDid true and canInstall
    // keeps refusing installs.
    new DidRequest(RequestFactory.build(50000, null, callback), null).execute();
  }

  /**
   * 安装从服务器获取对应参数返回
   */
  private synchronized void invokeInstall(String from) {
    // Set before the request is sent so that overlapping install attempts are rejected here and by
    // canInstall(). The response callbacks clear it. installCount counts every request sent,
    // including the first, and reInstall() caps on it.
    if (isInstalling) {
      return;
    }
    isInstalling = true;
    Logger.info("Activation", "invokeInstall");
    // The counter rises before the request is sent, so the "start" event logged below already
    // includes this attempt: the first install reports install_count 1.
    installCount++;
    RequestCallback callback = new RequestCallback() {
      @Override
      public void onFailure(Exception ex, Object param) {
        Logger.info("Activation",
            "InstallRequest onResponseFailure: msg - " + ex.getMessage());
        if (activationConfig == null) {
          return;
        }
        InstallCallback cb = activationConfig.installCallback;
        if (cb != null) {
          cb.onFailure(ex);
        }
        isInstalling = false;
        logInstall("response_fail", from);
      }

      @Override
      public void onSuccess(Object response, Object param, boolean isCache) {
        BaseRequestEntity<DidEntity> entity = (BaseRequestEntity<DidEntity>) response;
        String status;
        Logger.info("Activation", "InstallRequest onResponseSuccess");
        if (entity != null && entity.isSuccess() && entity.getData() != null) {
          Logger.info("Activation", "InstallRequest onResponseSuccess success");
          // Records the channel and source this install was sent with; later needInstall calls
          // compare new channels against this stored value.
          ActivationDataReader.getInstance().setInstallChannel(ActivationDataReader.getInstance().getChannel());
          ActivationDataReader.getInstance().setInstallWho(ActivationDataReader.getInstance().getWho());
          ActivationDataReader.getInstance()
              .setDidEntity(entity.getData());
          if (activationConfig == null) {
            return;
          }
          InstallCallback cb = activationConfig.installCallback;
          if (cb != null) {
            cb.onSuccess(entity.getData());
          }
          status = "suc";
        } else {
          Logger.info("Activation", "InstallRequest onResponseSuccess fail");
          if (activationConfig == null) {
            return;
          }
          InstallCallback cb = activationConfig.installCallback;
          if (cb != null) {
            cb.onFailure(
                new ActivationException(entity == null ? -1 : entity.getStatus(), entity == null ? "unknown" : entity.getMsg()));
          }
          status = "response_null";
        }
        logInstall(status, from);
        isInstalling = false;
      }
    };

    new InstallRequest(RequestFactory.build(50001, null, callback), null).execute();
    // Logged after execute is called; the response callback logs the outcome separately with the
    // same "from" value.
    logInstall("start", from);
  }

  /**
   * 登录上报
   */
  private synchronized void invokeSignin() {
    // Only one sign-in request may be pending; both response callbacks clear the flag.
    if (isSignin) {
      return;
    }
    if (!needSignin()) {
      return;
    }
    isSignin = true;
    Logger.info("Activation", "invokeSignin");
    RequestCallback callback = new RequestCallback() {
      @Override
      public void onFailure(Exception ex, Object param) {
        Logger.info("Activation",
            "SigninRequest onResponseFailure: msg - " + ex.getMessage());
        isSignin = false;
        if (activationConfig == null) {
          return;
        }
        SigninCallback cb = activationConfig.signinCallback;
        if (cb != null) {
          cb.onFailure(ex);
        }
      }

      @Override
      public void onSuccess(Object response, Object param, boolean isCache) {
        BaseRequestEntity<SigninEntity> entity = (BaseRequestEntity<SigninEntity>) response;
        isSignin = false;
        Logger.info("Activation", "SigninRequest onResponseSuccess");
        // Unlike the id and install responses, sign-in counts as successful with data present,
        // whether or not isSuccess is true.
        if (entity != null && entity.getData() != null) {
          Logger.info("Activation", "SigninRequest onResponseSuccess: success");
          // Once cleared, later startRequest calls skip sign-in for the life of this instance,
          // since the field is not reloaded.
          needSignin = false;
          ActivationDataReader.getInstance()
              .setDidEntity(entity.getData());
          ActivationDataReader.getInstance().setIpCountry(entity.getData().getIpcountry());
          // A reinstall value of 1 from the server asks for another install, subject to the cap
          // and the checks in reInstall.
          if (1 == entity.getData().getReinstall()) {
            reInstall();
          }
          if (activationConfig != null) {
            SigninCallback cb = activationConfig.signinCallback;
            if (cb != null) {
              cb.onSuccess(entity.getData());
            }

          }
        } else {
          Logger.info("Activation", "SigninRequest onResponseSuccess: fail");
          if (activationConfig != null) {
            SigninCallback cb = activationConfig.signinCallback;
            if (cb != null) {
              cb.onFailure(new ActivationException(entity == null ? -1 : entity.getStatus(), entity == null ? "unknown" : entity.getMsg()));
            }
          }
        }
      }
    };
    new SigninRequest(RequestFactory.build(50002, null, callback), null).execute();
  }

  private boolean needSignin() {
    return needSignin;
  }

  private void reInstall() {
    // installCount counts every install request from any source. Example: after the first install
    // and four re-installs it is 5, and further reinstall flags are ignored.
    if (installCount < 5) {
      Logger.info("Activation", "reInstall");
      if (!canInstall()) {
        return;
      }
      invokeInstall("re_install");
    }
  }

  @Override
  public void startActivation() {
    Logger.info("Activation", "startActivation");
    // Requests start only when the advertising id arrives; onFailure is empty, so a failed fetch
    // sends nothing.
    ActivationDataReader.getInstance().startGaidFetcher(new GaidCallback() {
      @Override
      public void onFailure() {
      }

      @Override
      public void onSuccess(String gaid) {
        startRequest();
      }
    });
  }

  /**
   * 是否需要请求被安装接口
   */
  private boolean needInstall(String newChannel) {
    //升级后第一次打开需要安装
    if (ActivationDataReader.getInstance().isFirstOpenAfterUpdate()) {
      Logger.info("Activation", "needInstall: firstOpenAfterUpdate - true");
      return true;
    }
    //判断上一次安装渠道是否为空
    String hasInstalledChannel = ActivationDataReader.getInstance().getInstallChannel();
    if (TextUtils.isEmpty(hasInstalledChannel)) {
      Logger.info("Activation", "needInstall: installedChannel is empty");
      return true;
    }
    // Callers that pass null always reach this return once a channel is stored. Example: with
    // "google-play" stored and null passed, the result is false, so only the first open after an
    // update or an empty stored channel leads to an install.
    if (TextUtils.isEmpty(newChannel) || "UNKNOWN".equals(newChannel)) {
      Logger.info("Activation", "needInstall: newChannel - " + newChannel);
      return false;
    }
    //当前是否为新渠道
    boolean isNewChannel = !hasInstalledChannel.equals(newChannel);
    if (!isNewChannel) {
      Logger.info("Activation", "needInstall: hasInstalledChannel - " + hasInstalledChannel + ", newChannel - " + newChannel);
    }
    return isNewChannel;
  }

  private boolean needGetDid() {
    return ActivationDataReader.getInstance().getDidEntity() == null;
  }

  /**
   * 是否需要请求安装接口，如果需要，延迟6秒等待渠道信息获取后再请求
   */
  private void waitInvokeInstall() {
    if (!needInstall(null)) {
      return;
    }
    Logger.info("Activation", "waitInvokeInstall");
    // Waits 6000 ms on the main looper and then runs waitInstallTask, which clears isWaiting and
    // checks again whether an install is needed.
    waiter = new WaitTask(6000L);
    waiter.onFinish = () -> waitInstallTask();
    new Handler(Looper.getMainLooper()).postDelayed(waiter, waiter.delayMillis);
  }

  @Override
  public void init(ActivationConfig config) {
    if (config == null) {
      // A null config is rejected at once, because every later path reads fields from it.
      throw new IllegalArgumentException("ActivationConfig must be init!");
    }
    this.activationConfig = config;
    // Attribution is started only with autoStart; without it, isWaiting stays true, so canInstall
    // refuses until waitInstallTask runs.
    if (config.autoStart) {
      startWaitTime = System.currentTimeMillis();
      // An empty stored install channel starts full attribution. A stored "(not set)" channel from
      // an install made today starts only the Kochava pass instead.
      if (needStartAttribution()) {
        InstallManager.getInstance().start(this);
      } else if (shouldStartKochava()) {
        isStartKoSecondOpen = true;
        //流程走完才算归因结束
        if (!needInstall(null)) {
          // When no install is pending, the wait is ended now so that attribution results reaching
          // dispatch can pass canInstall right away.
          isWaiting = false;
        }
        InstallManager.getInstance().startKochava(this);
      }
      ActivationDataReader.getInstance().init();
    }
    if (null != config.lifecycleCallbacks) {
      // The cast assumes AppContext.get returns the Application. Only the presence of
      // lifecycleCallbacks is checked here, and a new w7.ActivityCallbacks is the object
      // registered.
      Application application = (Application) AppContext.get();
      application.registerActivityLifecycleCallbacks(new w7.ActivityCallbacks());
    }

  }

  private boolean shouldStartKochava() {
    String installChannel = ActivationDataReader.getInstance().getInstallChannel();
    if (!"(not set)".equals(installChannel)) {
      return false;
    }
    // Both times are formatted as calendar days in GMT+08. Example: an install at 23:00 UTC falls
    // on the next day there, so it matches "today" by that zone's date.
    DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
    String installDateStr = simpleDateFormat.format(ActivationDataReader.getInstance().getInstallTime());
    String todayDateStr = simpleDateFormat.format(System.currentTimeMillis());
    return TextUtils.equals(installDateStr, todayDateStr);
  }

  /**
   * 是否启动归因
   */
  private boolean needStartAttribution() {
    String installChannel = ActivationDataReader.getInstance().getInstallChannel();
    return TextUtils.isEmpty(installChannel);
  }

  /**
   * 开始请求相关网络接口
   */
  private void startRequest() {
    Logger.info("Activation", "startRequest");
    // Without a stored id, sign-in and the install check wait for the id response. With one, they
    // run now, and the install check still passes through the 6 s wait.
    if (needGetDid()) {
      invokeGetDid();
    } else {
      invokeSignin();
      waitInvokeInstall();
    }
  }

  /**
   * 接收归因信息，在后台任务中处理
   */
  @Override
  public synchronized void dispatch(final DispatchData data) {
    // Data with no referrer is dropped entirely and never reaches the configured dispatcher.
    if (data == null) {
      return;
    }
    String referrer = data.getReferrer();
    if (TextUtils.isEmpty(referrer)) {
      return;
    }
    if (isWaiting) {
      //刷新部分数据
      ActivationDataReader.getInstance().forceRefreshChannelInfo("dispatch_waiting");
    }
    postDispatch(data);
  }

  //执行对应的dispatch
  private void postDispatch(DispatchData data) {
    TaskRunner.post(2, () -> dispatchTask(data));
  }

  //执行对应的dispatch
  private void dispatchTask(DispatchData data) {
    if (canRun(data)) {
      // The && chain calls forceRefreshChannelInfo only after canInstall and needInstall pass, and
      // the install is sent only if that refresh returns true.
      if (canInstall() && needInstall(data.getPub()) && ActivationDataReader.getInstance().forceRefreshChannelInfo("dispatch_install")) {
        invokeInstall("dispatch_install");
      }
    }
    ActivationConfig config = getActivationConfig();
    // Forwarding happens whether or not canRun allowed an install, and whether or not one was
    // sent.
    DispatchApi dispatchApi = config.dispatch;
    if (dispatchApi != null) {
      dispatchApi.dispatch(data);
    }
    logDispatch(data);
  }

  private boolean canRun(DispatchData data) {
    String installChannel = ActivationDataReader.getInstance().getInstallChannel();
    int installWho = ActivationDataReader.getInstance().getInstallWho();
    String message = "dispatch: who - " + data.who() + ", referrer: " + data.getReferrer() + ", installChannel: " + installChannel;
    Logger.info("Activation", message);
    //没有有效的安装渠道时直接执行
    if (TextUtils.isEmpty(installChannel)
        || TextUtils.equals(installChannel, "UNKNOWN")
        || TextUtils.equals(installChannel, "DEFAULT")) {
      return true;
    }
    //安装来源为60000或60001时不执行
    if (installWho == 60001
        || installWho == 60000) {
      return false;
    }
    // Source 60006 is let through when the stored channel is set and the stored source is neither
    // 60000 nor 60001.
    if (60006 == data.who()) {
      return true;
    }
    // Otherwise only the stored channels "google-play" and "(not set)" allow a new install.
    // Example: a stored "facebook" with source 60003 gives false.
    return "google-play".equals(installChannel) || "(not set)".equals(installChannel);
  }

  /**
   * 应用退出
   */
  @Override
  public void appExit() {
    ActivationDataReader.getInstance().appExit();
  }

  private boolean canInstall() {
    // The checks run in this order, and the first one that fails is the reason logged.
    if (isWaiting) {
      Logger.info("Activation", "can not invokeInstall, waiter not null");
      return false;
    }
    //如果正在安装，就不走安装逻辑
    if (isInstalling) {
      Logger.info("Activation", "can not invokeInstall, isInstalling is true");
      return false;
    }
    //如果已经needGetDid，说明可能网络不通，没有走到waitInvokeInstall流程
    if (needGetDid()) {
      Logger.info("Activation", "can not invokeInstall, needGetDid is true");
      return false;
    }
    return true;
  }

  public static Activation getInstance(){
    // Looks up whatever is registered for ActivationApi and casts it; InstallConfig reaches the
    // stored config through this.
    return (Activation) ServiceHelper.getService(ActivationApi.class);
  }

  //等待结束后再判断一次是否需要安装
  private void waitInstallTask(){
    // Both fields are cleared before the checks, so later dispatches can pass canInstall even when
    // no install is sent here.
    waiter = null;
    isWaiting = false;
    if (!canInstall()) {
      return;
    }
    //判断是否需要安装
    if(needInstall(null)){
      //刷新部分数据
      ActivationDataReader.getInstance().forceRefreshChannelInfo("wait_install_invoke");
      invokeInstall("wait_install_invoke");
    }
  }

  public ActivationConfig getActivationConfig() {
    return activationConfig;
  }

  private void logDispatch(DispatchData data) {
    Map<String, String> map = new HashMap<>();
    map.put("channel", data.getPub());
    map.put("sub_channel", data.getSubpub());
    map.put("who", String.valueOf(data.who()));
    map.put("install_channel", ActivationDataReader.getInstance().getInstallChannel());
    map.put("install_who", "" + ActivationDataReader.getInstance().getInstallWho());
    if (startWaitTime > 0) {
      // Milliseconds from init to this dispatch, for the wait-time analysis.
      map.put("duration", String.valueOf(System.currentTimeMillis() - startWaitTime));
    }
    // Marks results from source 60006 that arrive on the Kochava second-open path set up in init.
    if (isStartKoSecondOpen && data.who() == 60006) {
      map.put("object", "start_ko_second_time");
    }
    AnalyticsEvents.logEvent("pub_dispatch", map);
  }

  private void logInstall(String act, String from) {
    ActivationDataReader rf = ActivationDataReader.getInstance();
    // install_count is the running total, including the request being logged.
    AnalyticsEvents.logKeyValues("invoke_install",
        "act", act,
        "from", from,
        "channel", rf.getChannel(),
        "who", "" + rf.getWho(),
        "install_channel", rf.getInstallChannel(),
        "install_who", "" + rf.getInstallWho(),
        "install_count", installCount + "");
  }
}
