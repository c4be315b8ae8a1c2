/*
 * Configures the app-wide logger at startup through the androidx startup library. create runs
 * initialize, which picks appenders, a level and a formatter by build type, and uses getLogFile to
 * name a per-session file in the app's files directory while pruning old files. The finished
 * LogConfig produces the Logger stored in LogManager.logger, so LogManager only has that logger
 * once this initializer has run.
 */
package com.raldanor.musicplayer.init;

import android.content.Context;
import android.util.Log;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.startup.Initializer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.context.AppContext;

import kotlin.Unit;

import nf.StartupDependencies;

import ob.LogConfig;
import ob.LogManager;

import pb.ConsoleAppender;
import pb.FileAppender;
import pb.PLogFormatter;

import v8.AppEnvironment;
import v8.SessionIds;

import zc.LogcatAppender;

@StabilityInferred(parameters = 0)
public final class PLogInitializer implements Initializer {
    public static final int $stable = 0;

    /**
     * Returns files/log/plog/<versionName>-<yyyy-MM-dd>-<sessionId>.log. If formatting the date or
     * reading the package version fails, that part becomes the text null in the name instead of
     * aborting.
     */
    private final File getLogFile() {
        String date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        } catch (Exception e10) {
            e10.printStackTrace();
            date = null;
        }
        File logDir = new File(AppContext.context.getFilesDir(), "log");
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        // Pruning runs only when the plog directory already existed, since a freshly made one has
        // nothing to delete.
        File dir = new File(logDir, "plog");
        if (!dir.exists()) {
            dir.mkdirs();
        } else {
            File[] list = dir.listFiles();
            if (list != null) {
                for (File file : list) {
                    long dt = file.lastModified();
                    long cur = System.currentTimeMillis();
                    long day = cur - dt;
                    // The limit is 14 days in milliseconds, 1,209,600,000, which still fits in an
                    // int before the comparison widens it to long. Age comes from the
                    // last-modified time, not from the date in the file name.
                    if (day > 14 * 24 * 60 * 60 * 1000) {
                        file.delete();
                    }
                }
            }
        }

        String versionName = null;
        Context context = AppContext.context;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return new File(dir, versionName + '-' + date + '-' + SessionIds.sessionId() + ".log");
    }

    public void initialize(Context context) {
        LogConfig config;
        // Debug builds log to the console and the file at level 1 with a PLogFormatter. Other
        // builds log to logcat and the file at level 3 with no formatter.
        if (AppEnvironment.INSTANCE.isDebug()) {
            ArrayList<LogConfig.Appender> appenders = new ArrayList<>();
            PLogFormatter plogFormatter = new PLogFormatter();
            ConsoleAppender consoleAppender = new ConsoleAppender();
            if (!appenders.contains(consoleAppender)) {
                appenders.add(consoleAppender);
            }
            FileAppender fileAppender = new FileAppender(getLogFile());
            if (!appenders.contains(fileAppender)) {
                appenders.add(fileAppender);
            }
            config = new LogConfig();
            config.level = 1;
            config.appenders = appenders;
            config.formatter = plogFormatter;
        } else {
            ArrayList<LogConfig.Appender> appenders = new ArrayList<>();
            LogcatAppender logcatAppender = new LogcatAppender();
            if (!appenders.contains(logcatAppender)) {
                appenders.add(logcatAppender);
            }
            FileAppender fileAppender = new FileAppender(getLogFile());
            if (!appenders.contains(fileAppender)) {
                appenders.add(fileAppender);
            }
            config = new LogConfig();
            config.level = 3;
            config.appenders = appenders;
            config.formatter = null;
        }

        // The Logger is created from this config, so it must come after level, appenders and
        // formatter are all set.
        LogManager.logger = config.new Logger();
    }

    @Override
    public Object create(Context context) {
        initialize(context);
        return Unit.INSTANCE;
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return StartupDependencies.INSTANCE;
    }
}
