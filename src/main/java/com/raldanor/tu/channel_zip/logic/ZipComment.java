/*
 * Supplies attribution taken from the APK's ZIP comment. init restores a comment cached in
 * preferences. _start reads the comment from the app's APK, caches it under the same key, sets it
 * as the attribution and hands the parser to the dispatcher. ZipParser does the parsing, through
 * createParser.
 */
package com.raldanor.tu.channel_zip.logic;

import android.text.TextUtils;

import bd.AttributionBase;

import cd.AttributionReader;

import com.raldanor.el.logic.parser.ZipParser;

import app.compose.ServiceLocator;

import fd.CommentReader;

import gd.PrefsHelper;

import io.github.prototypez.appjoint.core.ServiceProvider;

import mo.StatisticsReporter;

import app.logging.Logger;

import zc.AttributionProvider;

@ServiceProvider
public class ZipComment extends AttributionBase implements AttributionProvider {

    @Override
    public AttributionReader createParser(String senderInfo) {
        return new ZipParser(senderInfo);
    }


    @Override
    public void init() {
        String contentV1 = PrefsHelper.get("key_v1_intact_info", "");
        if (!TextUtils.isEmpty(contentV1)) {
            setAttribution(contentV1);
        }
    }


    @Override
    public void _start() {
        // get comment from apk
        String targetApkPath = StatisticsReporter.getApkPath();
        if (TextUtils.isEmpty(targetApkPath)) {
            return;
        }
        String comment = ServiceLocator.get(CommentReader.class).read(targetApkPath);
        // An empty or unreadable comment stops here, so the value restored in init stays in place.
        if (TextUtils.isEmpty(comment)) {
            return;
        }

        PrefsHelper.put("key_v1_intact_info", comment);

        Logger.i("ZipComment", " Save V1 comment = " + comment);
        setAttribution(comment);
        // dispatcher and parser come from the base class and may be unset; dispatch is then
        // skipped instead of failing.
        if (dispatcher != null && parser != null) {
            dispatcher.dispatch(parser);
        }
    }
}
