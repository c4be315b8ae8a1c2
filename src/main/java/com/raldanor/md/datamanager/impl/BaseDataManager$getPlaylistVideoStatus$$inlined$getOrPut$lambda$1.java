/*
 * LiveData of a playlist's video status that, once its last observer is removed, deletes its own
 * entry from the manager's status map under its playlistId.
 */
package com.raldanor.md.datamanager.impl;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import fc.PlaylistVideoStatus;

import java.util.Map;

import jc.BaseDataManager;

import kotlin.jvm.internal.Intrinsics;

public final class BaseDataManager$getPlaylistVideoStatus$$inlined$getOrPut$lambda$1 extends MutableLiveData<PlaylistVideoStatus> {
    public final BaseDataManager dataManager;
    public final String playlistId;

    public BaseDataManager$getPlaylistVideoStatus$$inlined$getOrPut$lambda$1(BaseDataManager manager, String playlistId) {
        super();
        this.dataManager = manager;
        this.playlistId = playlistId;
    }

    @Override // androidx.lifecycle.LiveData
    public void removeObserver(Observer<? super PlaylistVideoStatus> observer) {
        Intrinsics.i(observer, "observer");
        super.removeObserver(observer);
        // Other observers still use this data, so the map entry must stay. The check runs after
        // super.removeObserver, so the count already excludes the observer just removed.
        if (hasObservers()) {
            return;
        }
        ((Map) this.dataManager.playlistVideoStatusMap.getValue()).remove(this.playlistId);
    }
}
