/*
 * DiffUtil callback that compares two lists of UIAudioInfo by position for a RecyclerView update.
 * Items match when their ids are equal. Contents match on content type, cover, title, subtitle and
 * lyrics flag, except that an ad is judged only by whether the new one needs a refresh. Lookups
 * use getOrNull, so an out-of-range position yields false, and any exception thrown while
 * comparing also yields false.
 */
package com.raldanor.musicplayer.ui.widget.adapter;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.recyclerview.widget.DiffUtil;

import kotlin.collections.CollectionsKt;

import kotlin.ResultKt;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.music.ui.UIAudioInfo;

@StabilityInferred(parameters = 0)
public final class MusicListDiff extends DiffUtil.Callback {
    public static final int $stable = 8;
    /**
     * Both lists are fixed at construction; the size getters and comparisons all read them.
     */
    private List<UIAudioInfo> newList;
    private List<UIAudioInfo> oldList;

    public MusicListDiff(List<UIAudioInfo> oldList, List<UIAudioInfo> newList) {
        Intrinsics.checkNotNullParameter(oldList, "oldList");
        Intrinsics.checkNotNullParameter(newList, "newList");
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public boolean areContentsTheSame(int i, int i2) {
        try {
            boolean z = false;
            // getOrNull gives null for an index outside the list, so a bad position reads as
            // different instead of throwing.
            UIAudioInfo audioItem = (UIAudioInfo) CollectionsKt.getOrNull(this.oldList, i);
            UIAudioInfo audioItem2 = (UIAudioInfo) CollectionsKt.getOrNull(this.newList, i2);
            // Items of different content types are always reported as changed.
            if (audioItem != null && audioItem2 != null && audioItem.contentType() == audioItem2.contentType()) {
                if (audioItem2.isAd()) {
                    // Only the new item's refresh flag counts: an ad needing a refresh is reported
                    // as changed even when every other field matches.
                    return !audioItem2.needRefreshAd();
                }
                // Uses null-safe equality; for example, the same cover and title with a changed
                // subtitle gives false, so the row is rebound.
                if (Intrinsics.areEqual(audioItem.getCover(), audioItem2.getCover()) && Intrinsics.areEqual(audioItem.getTitle(), audioItem2.getTitle()) && Intrinsics.areEqual(audioItem.getSubtitle(), audioItem2.getSubtitle()) && audioItem.audioInfo.getHasLyrics() == audioItem2.audioInfo.getHasLyrics()) {
                    z = true;
                }
            }
            return z;
        } catch (Throwable th) {
            // Any failure while comparing counts as a difference.
            ResultKt.createFailure(th);
            return false;
        }
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public boolean areItemsTheSame(int i, int i2) {
        try {
            UIAudioInfo audioItem = (UIAudioInfo) CollectionsKt.getOrNull(this.oldList, i);
            UIAudioInfo audioItem2 = (UIAudioInfo) CollectionsKt.getOrNull(this.newList, i2);
            // areEqual treats two null ids as equal, so two items without ids count as the same
            // item.
            if (audioItem == null || audioItem2 == null || !Intrinsics.areEqual(audioItem.id, audioItem2.id)) {
                return false;
            }
            return true;
        } catch (Throwable th) {
            ResultKt.createFailure(th);
            return false;
        }
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public int getNewListSize() {
        return this.newList.size();
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public int getOldListSize() {
        return this.oldList.size();
    }
}
