/*
 * A LiveData of TaskInfo tied to one task key; when removing an observer leaves none, it removes
 * that key from the holder's auto-managed live task map.
 */
package com.raldanor.dl;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import dispatch.DownloadDispatcherHolder;

import com.raldanor.dl.publish.TaskInfo;

public final class DownloadDispatcher$getAutoManageLiveTaskInfo$$inlined$getOrPut$lambda$1 extends MutableLiveData<TaskInfo> {
    public final String $taskKey$inlined;

    @Override
    public void removeObserver(Observer<? super TaskInfo> observer) {
        // The superclass removal must run first so that hasObservers already reflects the observer
        // just taken away.
        super.removeObserver(observer);
        if (!hasObservers()) {
            DownloadDispatcherHolder.INSTANCE.getAutoManageLiveTasks().remove($taskKey$inlined);
        }
    }

    public DownloadDispatcher$getAutoManageLiveTaskInfo$$inlined$getOrPut$lambda$1(String str) {
        this.$taskKey$inlined = str;
    }
}
