/*
 * Tracks attached pen drives in a process-wide singleton and tells registered listeners when USB
 * devices come or go. Its first use registers a broadcast receiver; each attach or detach
 * broadcast launches a coroutine that calls resetUsbJob, waits for the replacement job to empty
 * the devices map, and only then notifies listeners on the main thread.
 */
package com.raldanor.ta.pendrive.impl

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.MutableLiveData
import app.log.Logger2
import app.listeners.ListEntry
import pendrive.PenDriveDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.AppScopes
import app.util.registerAppReceiver

object PenDriveManager {

    val SUPPORTED_FS_TYPES = listOf(
        "fat",
        "fat12",
        "fat16",
        "fat32",
        "vfat",
        "ffs",
        "hfs",
        "hpfs",
        "jfs",
        "ltfs",
        "lustre",
        "lustre",
        "ocfs",
        "ocfs2",
        "pramfs"
    )

    /**
     * Swapped for a fresh empty map by each job resetUsbJob launches, so callers holding the old
     * map keep its old contents.
     */
    var devices = mutableMapOf<String, PenDriveDevice>()
    var usbJob: Job? = null
    val listeners = ArrayList<UsbListener>()

    /** The file systems a pen drive may use (the device list is sorted by them). */
    val supportedFileSystems: List<String>
        get() = SUPPORTED_FS_TYPES

    /** Hears USB storage coming and going. */
    interface UsbListener {
        fun onUsbAttached()

        fun onUsbDetached()
    }

    val devicesLiveData = MutableLiveData<List<ListEntry>>()

    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Work moves into a coroutine so onReceive returns at once; join later suspends this
            // coroutine rather than blocking the receiver.
            AppScopes.get().launch {
                when (intent.action) {
                    "android.hardware.usb.action.USB_DEVICE_ATTACHED" -> {
                        Logger2.log("xmedia", "action_usb_device_attached")
                        //清空当前存储设备
                        resetUsbJob()
                        //等待设备挂载结束
                        usbJob?.join()
                        // Listeners run on the main thread, after the devices map has been reset.
                        withContext(Dispatchers.Main) {
                            for (listener in listeners) {
                                listener.onUsbAttached()
                            }
                        }
                    }
                    "android.hardware.usb.action.USB_DEVICE_DETACHED" -> {
                        Logger2.log("xmedia", "action_usb_device_detached")
                        //清空当前存储设备
                        resetUsbJob()
                        //等待设备挂载结束
                        usbJob?.join()
                        withContext(Dispatchers.Main) {
                            for (listener in listeners) {
                                listener.onUsbDetached()
                            }
                        }
                    }
                }
            }
        }
    }

    init {
        registerAppReceiver(usbReceiver, IntentFilter().apply {
            addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED")
            addAction("android.hardware.usb.action.USB_DEVICE_DETACHED")
        })
    }

    // Cancels the running device job and starts a new one
    fun resetUsbJob() {
        usbJob?.cancel()
        // Read by the receiver right after this call: if a second broadcast resets again in
        // between, the first waiter joins the newer job instead.
        usbJob = AppScopes.get().launch {
            devices = mutableMapOf()
        }
    }
}
