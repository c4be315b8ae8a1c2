/*
 * Carries an ad slot's settings (flags, identifiers, targeting text, a nested AdRequest list and
 * string extras) between Android components through a Parcel. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them, so a new field must be added at the same
 * position in both.
 */
package com.raldanor.ad.mediator.publish;

import android.os.Parcel;
import android.os.Parcelable;

import com.raldanor.ad.mediator.entity.AdRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class RequestParams implements Parcelable {

    public boolean enabled;

    public String slotId;
    public String scene;
    public String channel;

    public boolean muted;
    public String category;
    public String keyword;

    // 请求参数
    public ArrayList<AdRequest> requests;
    public HashMap<String,String> extras;

    public RequestParams() {
    }

    public RequestParams(Parcel in) {
        enabled = in.readByte() != 0;
        slotId = in.readString();
        scene = in.readString();
        channel = in.readString();
        muted = in.readByte() != 0;
        category = in.readString();
        keyword = in.readString();
        // A null requests list written by writeTypedList comes back as null here, not as an empty
        // list.
        requests = in.createTypedArrayList(AdRequest.CREATOR);
        // No initializer sets extras, so it is null at this point and a new map is created for
        // readMap to fill.
        if(extras == null) {
            extras = new HashMap<String,String>();
        }
        in.readMap(extras, RequestParams.class.getClassLoader());
    }

    public static final Creator<RequestParams> CREATOR = new Creator<RequestParams>() {
        @Override
        public RequestParams createFromParcel(Parcel in) {
            return new RequestParams(in);
        }

        @Override
        public RequestParams[] newArray(int size) {
            return new RequestParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans travel as one byte, 1 or 0, and are decoded by the != 0 test in the
        // constructor.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(slotId);
        dest.writeString(scene);
        dest.writeString(channel);
        dest.writeByte((byte) (muted ? 1 : 0));
        dest.writeString(category);
        dest.writeString(keyword);
        dest.writeTypedList(requests);
        dest.writeMap(extras);
    }
}
