/*
 * Reads the V2 info string from an APK at a given path through StatisticsReporter and can parse it
 * into a key-value map.
 */
package com.raldanor.tu.channel_walle.reader;

import android.text.TextUtils;

import fd.ChannelReader;

import gd.ReferrerUtils;

import io.github.prototypez.appjoint.core.ServiceProvider;

import java.io.File;
import java.util.List;
import java.util.Map;

import mo.StatisticsReporter;

import ed.ParamEntry;

@ServiceProvider
public class WalleReader implements ChannelReader {

    @Override
    public String read(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        return StatisticsReporter.readV2Info(new File(path));
    }

    @Override
    public Map<String, String> read2Map(String path, boolean decode, List<ParamEntry> uselessParams) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String ref = read(path);
        if (!TextUtils.isEmpty(ref)) {
            return ReferrerUtils.parseParams(ref, decode, uselessParams);
        }
        return null;
    }
}
