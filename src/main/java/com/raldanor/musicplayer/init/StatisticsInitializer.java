/*
 * Starts the statistics upload service, then replays a pending play-interrupt flag as an analytics
 * event. Host and path are chosen by the test-environment switch, and the debug flag is copied
 * into the config. Each step is wrapped on its own, so a failure in one does not stop the other.
 */
package com.raldanor.musicplayer.init;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.startup.Initializer;

import b5.ErrorLogger;
import b5.ServiceHelper;

import kotlin.properties.ReadWriteProperty;

import kotlin.reflect.KProperty;

import java.util.List;

import kotlin.Unit;

import qd.StatisticsSettings;

import v8.AppEnvironment;
import app.util.AnalyticsEvents;
import v8.SettingDelegate;

import we.StatisticsConfig;
import we.StatisticsService;

import zc.StatisticsListener;

@StabilityInferred(parameters = 0)
public final class StatisticsInitializer implements Initializer {
    public static final int $stable = 0;

    public void initialize(Context context) {
        boolean debug = AppEnvironment.INSTANCE.isDebug();
        String host = AppEnvironment.INSTANCE.isTestEnv() ? "http://test-api.service.example:8001" : "https://l.service.example";
        String path = AppEnvironment.INSTANCE.isTestEnv() ? "/api/app_log/addlogs" : "/api/log/addlogs";
        StatisticsListener listener = StatisticsListener.INSTANCE;
        StatisticsConfig statisticsConfig = new StatisticsConfig();
        statisticsConfig.host = host;
        statisticsConfig.path = path;
        statisticsConfig.enabled = true;
        statisticsConfig.debug = debug;
        // Batching values are passed through as given: 20 events per batch and a flush interval of
        // 10000.
        statisticsConfig.batchSize = 20;
        statisticsConfig.flushInterval = 10000;
        statisticsConfig.publicParams = null;
        statisticsConfig.maxRetry = -1;
        statisticsConfig.headers = null;
        statisticsConfig.listener = listener;
        // Any failure to get or init the service is swallowed without logging, and startup
        // continues.
        try {
            StatisticsService statisticsService = ServiceHelper.getService(StatisticsService.class);
            statisticsService.init(statisticsConfig);
        } catch (Exception e) {
        }

        try {
            StatisticsSettings settings = StatisticsSettings.INSTANCE;
            ReadWriteProperty playInterruptDelegate = StatisticsSettings.playInterruptDelegate;
            KProperty<Object>[] delegatedProperties = StatisticsSettings.delegatedProperties;
            // The setting at index 23 of the delegated properties is cleared before the event is
            // tracked. Each raised flag therefore yields at most one play_interrupt event, even if
            // tracking then fails.
            if ((Boolean) ((SettingDelegate) playInterruptDelegate).getValue(settings, delegatedProperties[23])) {
                ((SettingDelegate) playInterruptDelegate).setValue(settings, delegatedProperties[23], Boolean.FALSE);
                AnalyticsEvents.INSTANCE.track("play_interrupt");
            }
        } catch (Throwable e) {
            // Unlike the service setup, failures in this step are reported through ErrorLogger.
            ErrorLogger.report(e);
        }
    }

    @Override
    public Object create(Context context) {
        initialize(context);
        return Unit.INSTANCE;
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return ServiceHelper.dependenciesOf(NetInitializer.class);
    }
}
