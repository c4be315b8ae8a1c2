/*
 * Holds the in-memory state of one download task: key, URL, directory and name, size, progress,
 * state text, speed, error and free-form extra data. fromDbDownloadInfo builds a task from a
 * database row. getExtInfo lazily parses the extra data from JSON into a string map and caches it.
 * resolvePath chooses the directory to use from the state, MIME type and storage mode. Identity
 * for equals and hashCode is the task key plus the URL.
 */
package com.raldanor.dl.publish;

import android.content.Context;
import android.net.Uri;
import android.support.v4.media.e;

import androidx.documentfile.provider.DocumentFile;

import storage.StorageUtils;

import com.google.gson.reflect.TypeToken;

import database.DbDownloadInfo;

import ig.n_2;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;

import model.DownloadUrl;
import model.ErrorInfo;

import app.context.AppContext;

import json.GsonHolder;

import app.logging.Logger;

import kotlin.jvm.internal.Intrinsics;

public final class TaskInfo {
    /**
     * Declared null, so any use of NONE yields null.
     */
    public static final TaskInfo NONE = null;
    public static final Type mapStringType;
    /**
     * Caches the parsed form of extInfo. It stays null until getExtInfo succeeds and must be
     * cleared whenever extInfo changes, or the old map keeps being returned.
     */
    public Object extInfoObj;
    public DownloadUrl downloadUrl;
    public ErrorInfo errorInfo;
    public final long createTime;
    public String extInfo;
    public long progress;
    public final String taskKey;
    public String fileDir;
    public String fileName;
    public long contentLength;
    public String mimeType;
    public String state;
    public String speed;
    public boolean resumable;

    static {
        // An anonymous TypeToken subclass lets Gson see Map<String, String> rather than an erased
        // Map.
        mapStringType = new TypeToken<Map<String, ? extends String>>() {
        }.getType();
    }

    public static final TaskInfo fromDbDownloadInfo(DbDownloadInfo dbDownloadInfo) {
        Intrinsics.checkNotNullParameter(dbDownloadInfo, "dbDownloadInfo");
        TaskInfo taskInfo = new TaskInfo(dbDownloadInfo.taskKey, dbDownloadInfo.downloadUrl, dbDownloadInfo.createTime);
        taskInfo.fileDir = dbDownloadInfo.fileDir;
        taskInfo.setFileName(dbDownloadInfo.fileName);
        taskInfo.contentLength = dbDownloadInfo.contentLength;
        taskInfo.setMimeType(dbDownloadInfo.mimeType);
        taskInfo.setState(dbDownloadInfo.state);
        // Clearing the cache here makes the next getExtInfo call parse this row's extInfo.
        taskInfo.extInfoObj = null;
        taskInfo.extInfo = dbDownloadInfo.extInfo;
        Long l = dbDownloadInfo.updateTime;
        if (l != null) {
            l.longValue();
        }
        // Only tasks in the SUCCESS state get progress equal to contentLength; every other state
        // keeps progress at 0.
        if (Intrinsics.areEqual(dbDownloadInfo.state, "SUCCESS")) {
            taskInfo.progress = dbDownloadInfo.contentLength;
        }
        int i = dbDownloadInfo.errorCode;
        // A code of 0 means no error and leaves errorInfo null.
        if (i != 0) {
            taskInfo.errorInfo = new ErrorInfo(i, dbDownloadInfo.errorMessage, null, 4);
        }
        taskInfo.resumable = dbDownloadInfo.resumable;
        return taskInfo;
    }

    public final Map<String, String> getExtInfo() {
        Type type = mapStringType;
        Intrinsics.checkNotNullExpressionValue(type, "mapStringType");
        // Parses only when nothing is cached and the text is non-empty; a null or empty extInfo
        // makes the method return null.
        if (this.extInfoObj == null && this.extInfo != null && this.extInfo.length() != 0) {
            try {
                this.extInfoObj = GsonHolder.gson.fromJson(this.extInfo, type);
            } catch (Throwable th) {
                // A parse failure is logged and swallowed, so the cache stays null, this call
                // returns null and the next call tries to parse again.
                Logger.error("TaskInfo", "TaskInfo getExtInfoObj(type) error, " + th);
            }
        }
        return (Map) this.extInfoObj;
    }

    public final String resolvePath() {
        // A finished task that is not a torrent returns fileDir as stored, with no rebasing.
        if (!Intrinsics.areEqual(this.mimeType, "application/x-bittorrent") && Intrinsics.areEqual(this.state, "SUCCESS")) {
            return this.fileDir;
        }
        String path;
        if (StorageUtils.isScopedStorage()) {
            Context context = AppContext.context;
            String absolutePath = context.getFilesDir().getAbsolutePath();
            // When fileDir passes this check against the app files directory path, it is returned
            // unchanged.
            if (n_2.B(this.fileDir, absolutePath, false, 2)) {
                path = this.fileDir;
            } else {
                File file;
                // Document URIs map to a fixed folder in app storage, plain paths are placed under it
                if (DocumentFile.isDocumentUri(AppContext.context, Uri.parse(this.fileDir))) {
                    file = new File(AppContext.context.getFilesDir(), "xdownload");
                } else {
                    // A plain relative fileDir such as Movies resolves to <filesDir>/Movies.
                    file = new File(AppContext.context.getFilesDir(), this.fileDir);
                }
                path = file.getAbsolutePath();
            }
        } else {
            // Without scoped storage, every remaining case uses fileDir directly.
            path = this.fileDir;
        }
        return path;
    }

    public TaskInfo(String str, DownloadUrl downloadUrl, long j) {
        Intrinsics.checkNotNullParameter(str, "taskKey");
        Intrinsics.checkNotNullParameter(downloadUrl, "downloadUrl");
        this.taskKey = str;
        this.downloadUrl = downloadUrl;
        this.createTime = j;
        // Defaults include a contentLength of -1 and a PENDING state; fromDbDownloadInfo
        // overwrites both from the row.
        this.fileDir = "";
        this.fileName = "";
        this.contentLength = -1L;
        this.mimeType = "";
        this.state = "PENDING";
        this.speed = "";
        this.resumable = true;
    }

    public final void setMimeType(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.mimeType = value;
    }

    public final void setFileName(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.fileName = value;
    }

    /**
     * Matches on task key and URL only, ignoring progress, state and paths; a null or non-TaskInfo
     * argument returns false.
     */
    public boolean equals(Object obj) {
        if (obj instanceof TaskInfo) {
            String str = this.taskKey;
            TaskInfo taskInfo = (TaskInfo) obj;
            if (Intrinsics.areEqual(str, taskInfo.taskKey) && Intrinsics.areEqual(this.downloadUrl, taskInfo.downloadUrl)) {
                return true;
            }
            return false;
        }
        return super.equals(obj);
    }

    public final void setState(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.state = value;
    }

    public int hashCode() {
        // Summing the two hashes keeps hashCode consistent with equals, which compares the same
        // two fields.
        return this.downloadUrl.hashCode() + this.taskKey.hashCode();
    }

    public String toString() {
        StringBuilder a = e.a("TaskInfo(taskKey='");
        a.append(this.taskKey);
        a.append("', url='");
        a.append(this.downloadUrl);
        a.append("', fileDir='");
        a.append(this.fileDir);
        a.append("', fileName='");
        a.append(this.fileName);
        a.append("', createTime=");
        a.append(this.createTime);
        a.append(", contentLength=");
        a.append(this.contentLength);
        a.append(", state='");
        a.append(this.state);
        a.append("', progress=");
        a.append(this.progress);
        a.append(", speed=");
        a.append(this.speed);
        a.append(", errorInfo=");
        a.append(this.errorInfo);
        a.append(')');
        return a.toString();
    }
}
