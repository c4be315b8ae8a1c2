/*
 * LiveData for one task that, once its last observer is removed, deletes the entry keyed by
 * $taskKey from TaskManager's live task info map.
 */
package com.raldanor.dd;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.raldanor.dd.publish.TaskInfo;

import nc.TaskManager;

public final class DownloadDispatcher$getAutoManageLiveTaskInfo$1$1 extends MutableLiveData<TaskInfo> {
    public final String $taskKey;

    public DownloadDispatcher$getAutoManageLiveTaskInfo$1$1(String taskKey) {
        this.$taskKey = taskKey;
    }

    @Override
    public void removeObserver(Observer<? super TaskInfo> observer) {
        super.removeObserver(observer);
        // While other observers remain, the map entry is kept.
        if (hasObservers()) {
            return;
        }
        TaskManager.INSTANCE.getLiveTaskInfoMap().remove(this.$taskKey);
    }
}
