/*
 * Holds one file entry's name, path, index, total size, ready size and priority, and moves it
 * between Android components through Parcel. writeToParcel and the Parcel constructor must use the
 * same field order, and the nested creators rebuild objects from that stream. Priority is itself
 * parcelable and is written as its stored int value rather than its ordinal, so its creator
 * searches the constants to map the number back.
 */
package com.raldanor.dl.publish;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.e;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BtFile implements Parcelable {
    /**
     * Android looks up this static CREATOR field by name when unparceling; the null argument only
     * fills the marker parameter.
     */
    public static final BtFileCreator CREATOR = new BtFileCreator(null);
    public final String fileName;
    public final String filePath;
    public final long fileSize;
    public final int index;
    /**
     * Unlike the identity fields, this is mutable, yet it is part of equals and hashCode, so
     * changing it changes both results.
     */
    public long readyFileSize;
    public Priority priority;

    /**
     * Reads fields in exactly the order writeToParcel writes them: two strings, an int, two longs,
     * then the Priority. Reordering either side corrupts every value after the change. Null
     * strings become empty and a null priority becomes DEFAULT.
     */
    public BtFile(Parcel from) {
        String readString = from.readString();
        String readString2 = from.readString();
        int readInt = from.readInt();
        long readLong = from.readLong();
        long readLong2 = from.readLong();
        Priority readPriority = (Priority) from.readParcelable(Priority.class.getClassLoader());
        this.fileName = readString == null ? "" : readString;
        this.filePath = readString2 != null ? readString2 : "";
        this.index = readInt;
        this.fileSize = readLong;
        this.readyFileSize = readLong2;
        this.priority = readPriority == null ? Priority.DEFAULT : readPriority;
    }

    /**
     * Two entries are equal only when all six fields match, including the mutable ready size and
     * priority.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof BtFile) {
            BtFile btFile = (BtFile) obj;
            if (Intrinsics.areEqual(this.fileName, btFile.fileName) && Intrinsics.areEqual(this.filePath, btFile.filePath) && this.index == btFile.index && this.fileSize == btFile.fileSize && this.readyFileSize == btFile.readyFileSize && Intrinsics.areEqual(this.priority, btFile.priority)) {
                return true;
            }
            return false;
        }
        return false;
    }

    public int hashCode() {
        String str = this.fileName;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.filePath;
        int hashCode2 = str2 != null ? str2.hashCode() : 0;
        long j = this.fileSize;
        // Each long is folded to an int by XORing its high and low 32 bits; for example,
        // 0x100000002 gives 3. The running value is multiplied by 31 between fields.
        int i = ((((hashCode + hashCode2) * 31) + this.index) * 31) + ((int) (j ^ (j >>> 32)));
        long j2 = this.readyFileSize;
        return ((i * 31) + ((int) (j2 ^ (j2 >>> 32)))) * 31 + (this.priority != null ? this.priority.hashCode() : 0);
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.fileName);
        parcel.writeString(this.filePath);
        parcel.writeInt(this.index);
        parcel.writeLong(this.fileSize);
        parcel.writeLong(this.readyFileSize);
        // The Priority is written through its own writeToParcel, which stores only its int value.
        parcel.writeParcelable(this.priority, i);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public static final class BtFileCreator implements Parcelable.Creator<BtFile> {
        public BtFileCreator(DefaultConstructorMarker defaultConstructorMarker) {
        }

        @Override
        public BtFile createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new BtFile(parcel);
        }

        @Override
        public BtFile[] newArray(int i) {
            return new BtFile[i];
        }
    }

    public String toString() {
        // Lists all six fields in declaration order, which makes it usable for logging.
        StringBuilder a = e.a("BtFile(fileName=");
        a.append(this.fileName);
        a.append(", filePath=");
        a.append(this.filePath);
        a.append(", index=");
        a.append(this.index);
        a.append(", fileSize=");
        a.append(this.fileSize);
        a.append(", readyFileSize=");
        a.append(this.readyFileSize);
        a.append(", priority=");
        a.append(this.priority);
        a.append(')');
        return a.toString();
    }

    /**
     * The stored numbers 0, 4 and 7 are what get parcelled, so reordering the constants keeps
     * parcels readable but changing a number does not.
     */
    public enum Priority implements Parcelable {
        IGNORE(0),
        DEFAULT(4),
        HIGH(7);
        
        public static final PriorityCreator CREATOR = new PriorityCreator(null);
        public final int value;

        Priority(int i) {
            this.value = i;
        }

        @Override // android.os.Parcelable
        public void writeToParcel(Parcel parcel, int i) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            parcel.writeInt(this.value);
        }

        @Override // android.os.Parcelable
        public int describeContents() {
            return 0;
        }

        public static final class PriorityCreator implements Parcelable.Creator<Priority> {
            public PriorityCreator(DefaultConstructorMarker defaultConstructorMarker) {
            }

            @Override
            public Priority createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // Scans every constant for a matching value: 4 returns DEFAULT, while an unlisted
                // number such as 5 throws IllegalArgumentException.
                int readInt = parcel.readInt();
                Object[] enumConstants = Priority.class.getEnumConstants();
                if (enumConstants != null) {
                    for (Object obj : enumConstants) {
                        Priority priority = (Priority) obj;
                        if (priority.value == readInt) {
                            return priority;
                        }
                    }
                    throw new IllegalArgumentException("Invalid value");
                }
                // getEnumConstants returns null only for classes that are not enums, so Priority
                // never reaches this branch.
                Intrinsics.throwNpe();
                throw null;
            }

            @Override
            public Priority[] newArray(int i) {
                return new Priority[i];
            }
        }
    }
}
