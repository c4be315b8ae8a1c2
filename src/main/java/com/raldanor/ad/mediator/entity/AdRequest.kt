package com.raldanor.ad.mediator.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * One ad unit of a placement's request list: the network that serves it (type), its unit id, its
 * ExtInfo as JSON, the placement key reported with it and its priority.
 */
class AdRequest() : Parcelable, Comparable<AdRequest> {
    var type: String? = null
    var unitid: String? = null
    var extInfo: String? = null
    var placementKey: String? = null

    /** The order of the source in its placement: lower goes first. */
    var priority: Int = 0

    constructor(parcel: Parcel) : this() {
        type = parcel.readString()
        unitid = parcel.readString()
        extInfo = parcel.readString()
        placementKey = parcel.readString()
        priority = parcel.readInt()
    }

    override fun compareTo(other: AdRequest): Int = priority.compareTo(other.priority)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(unitid)
        parcel.writeString(extInfo)
        parcel.writeString(placementKey)
        parcel.writeInt(priority)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdRequest> {
            override fun createFromParcel(parcel: Parcel): AdRequest = AdRequest(parcel)

            override fun newArray(size: Int): Array<AdRequest?> = arrayOfNulls(size)
        }
    }
}
