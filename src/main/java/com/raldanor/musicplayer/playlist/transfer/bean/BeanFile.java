/*
 * Holds one file entry (name, path, directory flag, granted-path flag and a package name) in final
 * fields, and moves it between Android components as a Parcelable. writeToParcel flattens the five
 * values in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order.
 */
package com.raldanor.musicplayer.playlist.transfer.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class BeanFile implements Parcelable {
    public final String name;
    public final String path;
    public final boolean isDir;
    public final boolean isGrantedPath;
    public final String pathPackageName;

    public BeanFile(String name, String path, boolean isDir, boolean isGrantedPath, String pathPackageName) {
        this.name = name;
        this.path = path;
        this.isDir = isDir;
        this.isGrantedPath = isGrantedPath;
        this.pathPackageName = pathPackageName;
    }

    @NonNull
    @Override
    public final String toString() {
        return "BeanFile{" + "name='" + name + '\'' + ", path='" + path + '\'' + ", isDir=" + isDir + ", isGrantedPath=" + isGrantedPath + ", pathPackageName='" + pathPackageName + '\'' + '}';
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeByte((byte) (this.isDir ? 1 : 0));
        dest.writeByte((byte) (this.isGrantedPath ? 1 : 0));
        dest.writeString(this.pathPackageName);
    }

    public BeanFile(Parcel in) {
        this.name = in.readString();
        this.path = in.readString();
        // Any nonzero byte reads back as true, so only 0 gives false.
        this.isDir = in.readByte() != 0;
        this.isGrantedPath = in.readByte() != 0;
        this.pathPackageName = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds instances, and the work
     * goes to BeanFileCreator.
     */
    public static final Creator<BeanFile> CREATOR = new BeanFileCreator();
}
