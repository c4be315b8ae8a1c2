/*
 * An untyped LiveData tied to one task key; when removing an observer leaves none, it drops that
 * key from the HashMap held by the holder's lazyAllBtFiles.
 */
package com.raldanor.dl;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import dispatch.DownloadDispatcherHolder;

import java.util.HashMap;

public final class DownloadDispatcher$liveAllBtFiles$$inlined$getOrPut$lambda$1 extends MutableLiveData {
    public final String $taskKey$inlined;

    @Override
    public void removeObserver(Observer observer) {
        // Removal runs before the hasObservers check so the count excludes this observer.
        super.removeObserver(observer);
        if (!hasObservers()) {
            ((HashMap) DownloadDispatcherHolder.lazyAllBtFiles.getValue()).remove($taskKey$inlined);
        }
    }

    public DownloadDispatcher$liveAllBtFiles$$inlined$getOrPut$lambda$1(String str) {
        this.$taskKey$inlined = str;
    }
}
