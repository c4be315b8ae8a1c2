/*
 * Reads extra channel info from the installed APK through StatisticsReporter.readV2Info, saves it
 * under key_v2_intact_info, logs it, sets it as the attribution and dispatches the parser. On
 * later runs, init restores the saved value without reading the APK again.
 */
package com.raldanor.tu.channel_walle.logic;

import android.text.TextUtils;

import bd.ChannelBase;

import cd.AttributionReader;

import dd.ShareAppInfo;

import gd.PrefsHelper;

import hj.LogPrinter;
import hj.LoggerHolder;
import hj.LoggerImpl;

import io.github.prototypez.appjoint.core.ServiceProvider;

import java.io.File;

import mo.StatisticsReporter;

import ed.AttributionDispatcher;

import zc.WalleChannel;

@ServiceProvider
public class Walle extends ChannelBase implements WalleChannel {

    @Override
    public void _start() {
        // Returns early, with nothing saved or dispatched, if the path is empty, the file is
        // missing or no info is found.
        String path = StatisticsReporter.getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File apkFile = new File(path);
        if (!apkFile.exists()) {
            return;
        }
        String extraInfo = StatisticsReporter.readV2Info(apkFile);
        if (TextUtils.isEmpty(extraInfo)) {
            return;
        }
        PrefsHelper.putString("key_v2_intact_info", extraInfo);
        LogPrinter printer = LoggerHolder.printer;
        String tag = LoggerHolder.buildTag("Walle");
        // The cast requires the installed printer to be a LoggerImpl. The tag is set on it just
        // before logging so that the log line carries the Walle tag.
        LoggerImpl loggerImpl = (LoggerImpl) printer;
        if (tag != null) {
            loggerImpl.localTag.set(tag);
        }
        // priority 4: info
        ((LoggerImpl) LoggerHolder.printer).log(4, null, " Save V2 extraInfo = " + extraInfo, new Object[0]);
        setAttribution(extraInfo);
        AttributionDispatcher aps = dispatcher;

        // Only the dispatcher is checked for null; parser is passed as it is.
        if (aps != null) {
            aps.dispatch(parser);
        }
    }

    @Override
    public AttributionReader createParser(String s) {
        return new ShareAppInfo(s);
    }

    @Override
    public void init() {
        String ref = PrefsHelper.getString("key_v2_intact_info", "");
        if (!TextUtils.isEmpty(ref)) {
            setAttribution(ref);
        }
    }
}
