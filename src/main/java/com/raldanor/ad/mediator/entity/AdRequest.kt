package com.raldanor.ad.mediator.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * One ad unit of a placement's request list: the network that serves it (type), its unit id, its
 * ExtInfo as JSON and the placement key reported with it.
 */
class AdRequest() : Parcelable {
    var type: String? = null
    var unitid: String? = null
    var extInfo: String? = null
    var placementKey: String? = null

    constructor(parcel: Parcel) : this() {
        type = parcel.readString()
        unitid = parcel.readString()
        extInfo = parcel.readString()
        placementKey = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(unitid)
        parcel.writeString(extInfo)
        parcel.writeString(placementKey)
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
