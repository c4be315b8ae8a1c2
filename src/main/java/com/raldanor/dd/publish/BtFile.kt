/*
 * Parcelable record of a file with its name, path, index, total and ready sizes, and a priority.
 * The Parcel constructor must read fields in exactly the order writeToParcel writes them, and the
 * nested Priority is written as its own parcelable.
 */
package com.raldanor.dd.publish

import android.os.Parcel
import android.os.Parcelable

data class BtFile(
    val fileName: String,
    val filePath: String,
    val index: Int,
    val fileSize: Long,
    val readyFileSize: Long,
    val priority: Priority
) : Parcelable {

    /**
     * Each priority parcels as its int value alone, so 0, 4 and 7 must stay distinct and match the
     * when in PriorityCreator.
     */
    enum class Priority(val value: Int) : Parcelable {
        IGNORE(0),
        DEFAULT(4),
        HIGH(7);

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(value)
        }

        override fun describeContents(): Int {
            return 0
        }

        class PriorityCreator : Parcelable.Creator<Priority> {
            override fun createFromParcel(parcel: Parcel): Priority {
                val value = parcel.readInt()
                // Any int other than 0, 4 or 7 throws IllegalArgumentException instead of falling
                // back to a default.
                return when (value) {
                    0 -> IGNORE
                    4 -> DEFAULT
                    7 -> HIGH
                    else -> throw IllegalArgumentException("Invalid value")
                }
            }

            override fun newArray(size: Int): Array<Priority?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR = PriorityCreator()
        }
    }

    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readParcelable(Priority::class.java.classLoader) ?: Priority.DEFAULT
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fileName)
        parcel.writeString(filePath)
        parcel.writeInt(index)
        parcel.writeLong(fileSize)
        parcel.writeLong(readyFileSize)
        parcel.writeParcelable(priority, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    class BtFileCreator : Parcelable.Creator<BtFile> {
        override fun createFromParcel(parcel: Parcel): BtFile {
            return BtFile(parcel)
        }

        override fun newArray(size: Int): Array<BtFile?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = BtFileCreator()
    }
}
