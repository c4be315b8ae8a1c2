/*
 * Parcelable value object that carries the remote-config startup settings across a process
 * boundary. writeToParcel writes the five fields in a fixed order, and ConfigCreator, exposed as
 * CREATOR, reads them back in that same order. The two methods must therefore change together. Two
 * instances are equal exactly when all five fields match, and hashCode folds in the same five.
 */
package com.zalladex.remoteconfig.multiprocess

import android.os.Parcel
import android.os.Parcelable

class Config : Parcelable {

    val serverHost: String
    val serverPath: String
    val fetchIntervalInSeconds: Int
    /**
     * The only nullable field; writeString accepts null and createFromParcel reads it back without
     * !!, so a null key survives the round trip.
     */
    val fullFetchKey: String?
    val cacheDir: String

    constructor(
        fetchIntervalInSeconds: Int,
        serverHost: String,
        serverPath: String,
        fullFetchKey: String?,
        cacheDir: String
    ) {
        this.fetchIntervalInSeconds = fetchIntervalInSeconds
        this.serverHost = serverHost
        this.serverPath = serverPath
        this.fullFetchKey = fullFetchKey
        this.cacheDir = cacheDir
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Write order is host, path, interval, key, cache directory; createFromParcel must read in
        // exactly this order.
        out.writeString(serverHost)
        out.writeString(serverPath)
        out.writeInt(fetchIntervalInSeconds)
        out.writeString(fullFetchKey)
        out.writeString(cacheDir)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Config) return false

        if (serverHost != other.serverHost) return false
        if (serverPath != other.serverPath) return false
        if (fetchIntervalInSeconds != other.fetchIntervalInSeconds) return false
        if (fullFetchKey != other.fullFetchKey) return false
        if (cacheDir != other.cacheDir) return false

        return true
    }

    override fun hashCode(): Int {
        var result = serverHost.hashCode()
        result = 31 * result + serverPath.hashCode()
        result = 31 * result + fetchIntervalInSeconds
        // A null key contributes 0, so it hashes the same as any key whose own hash is 0.
        result = 31 * result + (fullFetchKey?.hashCode() ?: 0)
        result = 31 * result + cacheDir.hashCode()
        return result
    }

    override fun toString(): String {
        return "Config(serverHost=$serverHost, serverPath=$serverPath, " +
                "fetchIntervalInSeconds=$fetchIntervalInSeconds, " +
                "fullFetchKey=$fullFetchKey, cacheDir=$cacheDir)"
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Config> = ConfigCreator()
    }

    class ConfigCreator : Parcelable.Creator<Config> {

        override fun newArray(size: Int): Array<Config?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): Config {
            // Kotlin evaluates named arguments in the order they are written at the call site, so
            // these reads run in the written order. The !! on host, path and cacheDir throws if
            // the parcel holds null there.
            return Config(
                serverHost = parcel.readString()!!,
                serverPath = parcel.readString()!!,
                fetchIntervalInSeconds = parcel.readInt(),
                fullFetchKey = parcel.readString(),
                cacheDir = parcel.readString()!!
            )
        }
    }
}
