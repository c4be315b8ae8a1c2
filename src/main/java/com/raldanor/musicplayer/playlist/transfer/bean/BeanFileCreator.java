/*
 * Rebuilds BeanFile objects from a Parcel and allocates typed BeanFile arrays; BeanFile exposes an
 * instance as its Parcelable CREATOR.
 */
package com.raldanor.musicplayer.playlist.transfer.bean;

import android.os.Parcel;
import android.os.Parcelable;

public final class BeanFileCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new BeanFile(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BeanFile[size];
    }
}
