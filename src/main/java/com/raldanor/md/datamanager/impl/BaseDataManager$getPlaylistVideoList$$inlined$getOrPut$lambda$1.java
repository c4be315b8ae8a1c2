/*
 * LiveData of a playlist's file list that, once its last observer is removed, deletes its own
 * entry from the manager's playlist-video map under its playlistId.
 */
package com.raldanor.md.datamanager.impl;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.raldanor.md.database.entity.FileInfo;

import java.util.List;

import jc.BaseDataManager;

import kotlin.jvm.internal.Intrinsics;

public final class BaseDataManager$getPlaylistVideoList$$inlined$getOrPut$lambda$1 extends MutableLiveData<List<FileInfo>> {
    public final BaseDataManager dataManager;
    public final String playlistId;

    public BaseDataManager$getPlaylistVideoList$$inlined$getOrPut$lambda$1(BaseDataManager manager, String playlistId) {
        super();
        this.dataManager = manager;
        this.playlistId = playlistId;
    }

    @Override // androidx.lifecycle.LiveData
    public void removeObserver(Observer<? super List<FileInfo>> observer) {
        Intrinsics.i(observer, "observer");
        super.removeObserver(observer);
        // Other observers still use this data, so the map entry must stay.
        if (hasObservers()) {
            return;
        }
        // The removal runs after super.removeObserver, so hasObservers above already reflects the
        // observer just removed.
        this.dataManager.getPlaylistVideoListMap().remove(this.playlistId);
    }
}
