/*
 * Carries two image strings (img and img_big), a file size, width, height and a type tag, and
 * passes through a Parcel via CREATOR. Only isAutoGif adds logic to the accessors.
 */
package com.raldanor.bs.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable {
    /**
     * Values for ptype; of these, only P_TYPE_AUTO_GIF is tested in this class, by isAutoGif.
     */
    public static String P_TYPE_AUTO_GIF = "auto-gif";
    public static String P_TYPE_GIF = "gif";
    public static String P_TYPE_PIC = "pic";
    private String img;
    private String img_big;
    private long filesize;
    private int width;
    private int height;
    private String ptype;

    public Image() {}

    /**
     * The read order must match writeToParcel exactly: img, img_big, a long, two ints, then ptype.
     * A field added to only one side, or at a different position, makes later values come from the
     * wrong offsets.
     */
    public Image(Parcel in) {
        img = in.readString();
        img_big = in.readString();
        filesize = in.readLong();
        width = in.readInt();
        height = in.readInt();
        ptype = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(img);
        dest.writeString(img_big);
        dest.writeLong(filesize);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(ptype);
    }

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    public long getFilesize() {
        return filesize;
    }

    public int getHeight() {
        return height;
    }

    public String getImg() {
        return img;
    }

    public String getImg_big() {
        return img_big;
    }

    public String getPtype() {
        return ptype;
    }

    public int getWidth() {
        return width;
    }

    public boolean isAutoGif() {
        // Calling equals on the constant means a null ptype gives false instead of throwing.
        return P_TYPE_AUTO_GIF.equals(ptype);
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImg_big(String img_big) {
        this.img_big = img_big;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
