/*
 * A coroutine body that writes the captured list of task-thread rows to the captured file as JSON.
 * The 3-to-4 migration creates it with rows read from the old DbTaskThread table and the backup
 * path, and if that migration runs again while the file exists, it reads the rows back with
 * GsonUtils.fromJsonList instead of querying the table.
 */
package com.raldanor.dl.db;

import app.log.FileUtils;
import kotlin.ResultKt;

import java.io.File;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import json.GsonUtils;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

/**
 * Writes the task-thread rows to the backup file as JSON.
 */
@DebugMetadata(c = "com.raldanor.dl.db.DownloadDatabase$Companion$migrate_3_4$1$migrate$1", f = "DownloadDatabase.kt", l = {}, m = "invokeSuspend")
public final class TaskThreadBackupWriter extends SuspendLambda implements Function2 {
    public CoroutineScope scope;
    public final File file;
    public final List list;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Continuation continuation = (Continuation) obj2;
        // invoke builds a fresh copy bound to the given continuation and scope rather than reusing
        // this one, so file and list are shared but each run has its own state.
        TaskThreadBackupWriter taskThreadBackupWriter = new TaskThreadBackupWriter(file, list, continuation);
        taskThreadBackupWriter.scope = (CoroutineScope) obj;
        Unit unit = Unit.INSTANCE;
        // The body runs synchronously inside invoke, and invoke returns Unit whatever it yields.
        taskThreadBackupWriter.invokeSuspend(unit);
        return unit;
    }

    public TaskThreadBackupWriter(File file, List list, Continuation continuation) {
        super(2, continuation);
        this.file = file;
        this.list = list;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        TaskThreadBackupWriter taskThreadBackupWriter = new TaskThreadBackupWriter(file, list, completion);
        taskThreadBackupWriter.scope = (CoroutineScope) obj;
        return (Continuation<Unit>) (Continuation) taskThreadBackupWriter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // throwOnFailure rethrows when the incoming value is a failed result, so no file is
        // written in that case.
        ResultKt.throwOnFailure(obj);
        File file2 = file;
        String json = GsonUtils.toJson(list);
        // Passing null with 2 leaves FileUtils to supply its own default for the omitted third
        // parameter.
        FileUtils.writeFileText$default(file2, json, null, 2);
        return Unit.INSTANCE;
    }
}
