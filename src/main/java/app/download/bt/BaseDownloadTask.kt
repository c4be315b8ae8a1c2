/*
 * Abstract base in the BT package that passes the dispatcher listener and download database
 * straight to DownloadTask.
 */
package app.download.bt

import app.download.DownloadDispatcher.DispatcherTaskListener
import app.download.DownloadTask
import com.raldanor.dd.db.DownloadDatabase

abstract class BaseDownloadTask(
    taskInfoChangeListener: DispatcherTaskListener,
    database: DownloadDatabase
) :
    DownloadTask(taskInfoChangeListener, database)
