/*
 * LiveData tied to one task key that, when its last observer goes away, removes that key from the
 * HashMap held in TaskManager's liveBtFilesMap.
 */
package com.raldanor.dd;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;

import nc.TaskManager;

public final class DownloadDispatcher$liveAllBtFiles$1$1 extends MutableLiveData {
    public final String $taskKey;

    public DownloadDispatcher$liveAllBtFiles$1$1(String taskKey) {
        this.$taskKey = taskKey;
    }

    @Override
    public void removeObserver(Observer observer) {
        super.removeObserver(observer);
        // While other observers remain, the entry is kept.
        if (hasObservers()) {
            return;
        }
        TaskManager taskManager = TaskManager.INSTANCE;
        ((HashMap) TaskManager.liveBtFilesMap.getValue()).remove(this.$taskKey);
    }
}
