/*
 * Watches USB attach and detach broadcasts and, for each one, reruns the device scan before
 * telling the registered listeners. The receiver is registered once, in the object's init block,
 * and its work runs in a coroutine from the app scope. restartScan cancels any scan job and
 * launches a new one; the handler then waits on the job field and switches to the main dispatcher
 * to call onAttached or onDetached on each listener. Every broadcast shares the one job field, so
 * events that arrive close together replace each other's scan.
 */
package com.raldanor.md.pendrive.impl

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbManager

import androidx.lifecycle.MutableLiveData

import app.util.AppScopes as AppScope
import app.util.registerAppReceiver

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pendrive.PenDrive
import pendrive.PenDriveListener

import device.PenDevice
import device.scanDevices

import stream.download.AppLog

object PenDriveManager {

    private var scanState = 0
    private var job: Job? = null

    private var fileSystemTypes = listOf(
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

    private var devices = mutableMapOf<String, PenDevice>()
    private val listeners = mutableListOf<PenDriveListener>()

    val pendriveLiveData = MutableLiveData<MutableList<PenDrive?>?>()

    init {
        registerAppReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                AppScope.scope().launch {
                    when (intent.action){
                        UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                            AppLog.e("xmedia", "action_usb_device_detached")
                            restartScan()
                            // Joins whatever job the field holds at this moment, so if a later
                            // broadcast has already replaced the scan, this handler waits for that
                            // newer one; a cancelled job also completes, so join still returns.
                            job?.join()
                            withContext(Dispatchers.Main) {
                                for (listener in listeners) {
                                    listener.onDetached()
                                }
                            }
                        }
                        UsbManager.ACTION_USB_DEVICE_ATTACHED -> {
                            AppLog.e("xmedia", "action_usb_device_attached")
                            restartScan()
                            job?.join()
                            withContext(Dispatchers.Main) {
                                for (listener in listeners) {
                                    listener.onAttached()
                                }
                            }
                        }
                    }
                    // Reset once the when block has finished, whichever branch ran and after its
                    // listeners were notified.
                    scanState = 0
                }
            }
        }, IntentFilter().apply {
            addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
            addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        })
    }

    // Cancels a running scan and starts a new one.
    private fun restartScan() {
        job?.cancel()
        job = AppScope.scope().launch {
            scanDevices()
        }
    }

}
