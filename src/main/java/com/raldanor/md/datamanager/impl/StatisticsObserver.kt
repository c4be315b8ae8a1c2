/*
 * Waits for the scan status to reach DONE, then starts one statistics report and unregisters
 * itself.
 */
package com.raldanor.md.datamanager.impl

import androidx.lifecycle.Observer
import dispatch.Dispatches
import kotlinx.coroutines.launch
import scan.ScanStatus

class StatisticsObserver : Observer<ScanStatus> {
    override fun onChanged(scanStatus: ScanStatus) {
        // 扫描到的文件全部处理完成之后开始上报统计。
        if (scanStatus == ScanStatus.DONE) {
            Dispatches.cpuScope().launch {
                VideoStatisticsReporter.report()
            }
            // Removing itself here keeps the report from repeating on later DONE updates.
            VideoDataManager.videoScanStatus.removeObserver(this)
        }
    }
}
