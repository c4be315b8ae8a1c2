/*
 * Writes a channel string into an APK file through ApkChannelUtils.writeChannel. An empty path or
 * content is ignored, and failures are only printed, so callers get no signal of success.
 */
package com.raldanor.tu.channel_walle.writer;

import android.text.TextUtils;

import com.meituan.android.walle.SignatureNotFoundException;

import hd.ChannelWriter;

import io.github.prototypez.appjoint.core.ServiceProvider;

import java.io.File;
import java.io.IOException;

import v9.ApkChannelUtils;

@ServiceProvider
public class WalleWriter implements ChannelWriter {

    @Override
    public void write(String srcApk, String content) {
        // Both checks return silently, so the file is left untouched when either input is empty.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (TextUtils.isEmpty(srcApk)) {
            return;
        }
        try {
            File apkFile = new File(srcApk);
            ApkChannelUtils.writeChannel(apkFile, content);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SignatureNotFoundException e) {
            e.printStackTrace();
        }
    }
}
