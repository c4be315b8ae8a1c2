/*
 * Keeps a JSON log of news pushes in the app cache, trims it, and decides on each alarm broadcast
 * whether to show a news notification. getNewsHistoryData is the one reader. editNewsPushHistory
 * reads the log, drops old entries, lets the caller change the list and writes it back, with a
 * mutex keeping edits in order. The receiver reads the same log to count recent pushes and clicks,
 * and getAlarmPendingIntent builds the broadcast that triggers it.
 */
package com.raldanor.musicplayer.utils.logic

import app.dallezo.NewsNotification
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.compose.logInfoIfEnabled
import app.context.AppContext
import app.compose.formatDateTime
import app.ui.widget.PendingIntentHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Calendar

object NewsLocalPushLogic {
    /**
     * Created on first use and shared by edits and the receiver; edit jobs switch to IO.
     */
    val scope: CoroutineScope by lazy { MainScope() }
    /**
     * Makes one read-modify-write of the file finish before the next edit reads it.
     */
    private val editMutex = Mutex()

    /**
     * Returns the parsed list with its file, or null if any Throwable is thrown. The directory and
     * file are created when absent, so a first run reads an empty file; Gson gives null for empty
     * text, which becomes an empty list.
     */
    suspend fun getNewsHistoryData(): Pair<List<NewsPushHistory>, File>? {
        return try {
            withContext(Dispatchers.IO) {
                val cacheDir = AppContext.getAppContext().cacheDir
                val historyDir = File(cacheDir, "new_push_history")
                if (!historyDir.exists()) {
                    historyDir.mkdirs()
                }
                val historyFile = File(historyDir, "news_push_history")
                if (historyFile.exists().not()) historyFile.createNewFile()
                val historyContent = historyFile.readText()
                val historyData = Gson().fromJson<MutableList<NewsPushHistory>>(
                    historyContent, object : TypeToken<List<NewsPushHistory>>() {}.type
                )
                logInfoIfEnabled(
                    "historyData size:${historyData?.size} data:${historyData?.joinToString { it.toString() }}",
                    "NewsLocalPushLogic"
                )
                return@withContext Pair(historyData ?: emptyList(), historyFile)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            logInfoIfEnabled(
                "read history fail ${
                    Unit
                }", "NewsLocalPushLogic"
            )
            null
        }
    }

    /**
     * 编辑更新历史记录数据-只保留最近11天内的历史消息
     */
    fun editNewsPushHistory(callback: (MutableList<NewsPushHistory>) -> Unit) {
        val thresholdTime = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, -(6))
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        logInfoIfEnabled("edit->thresholdTime:${formatDateTime(thresholdTime)}", "NewsLocalPushLogic")
        // Returns at once, while the work runs later on IO under editMutex, so the file may not
        // yet be updated when this call returns.
        scope.launch(Dispatchers.IO) { editMutex.withLock {
            try {
                // If reading fails, the callback is not called and nothing is written.
                val (data, file) = getNewsHistoryData() ?: return@launch
                val thresholdTime = Calendar.getInstance().apply {
                    // The cutoff is midnight at the start of the day 11 days back: run on the
                    // 20th, entries from the 9th at 00:00 onward are kept.
                    add(Calendar.DAY_OF_YEAR, -(11))
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }.timeInMillis
                val newData = data.filter { it.time >= thresholdTime }.toMutableList()
                // The callback changes the trimmed list in place on the IO thread while the lock
                // is held; whatever list it leaves is written as the whole new file.
                callback(newData)
                val json = Gson().toJson(newData)
                file.writeText(json)
            } catch (e: Throwable) {
                e.printStackTrace()
                logInfoIfEnabled(
                    "editHistory fail ${Unit}", "NewsLocalPushLogic"
                )
            }
        } }
    }

    var receiver: NewsLocalPushReceiver? = null
    const val ACTION_ALARM = "com.raldanor.musicplayer.news.push.AlarmReceiver"

    class NewsLocalPushReceiver : BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == ACTION_ALARM) {
                scope.launch {
                    var smartSuppressPush = false
                    // A failed read or an empty log leaves smartSuppressPush false, so the
                    // notification is shown.
                    val historyData = getNewsHistoryData()?.first
                    if (historyData.isNullOrEmpty()) {
                        logInfoIfEnabled("exceedNewsThreshold-> data null", "NewsLocalPushLogic")
                    } else {
                        val hours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                        val lastTime = Calendar.getInstance().apply {
                            // From 18:00 on, the window starts at midnight six days back; earlier
                            // in the day it starts seven days back. At 20:00 on the 20th, it
                            // starts on the 14th at 00:00.
                            val day = if (hours >= 18) 6 else 7
                            add(Calendar.DAY_OF_YEAR, -(day))
                            set(Calendar.HOUR_OF_DAY, 0)
                            set(Calendar.MINUTE, 0)
                            set(Calendar.SECOND, 0)
                            set(Calendar.MILLISECOND, 0)
                        }.timeInMillis
                        val recentHistory = historyData.filter { it.time >= lastTime }
                        val clickNewsHistory = recentHistory.filter { it.isClick }
                        val pushCount = recentHistory.size
                        val clickCount = clickNewsHistory.size
                        logInfoIfEnabled(
                            "exceedNewsThreshold ->pushCount:$pushCount clickCount:$clickCount thresholdTime :${formatDateTime(lastTime)}",
                            "NewsLocalPushLogic"
                        )
                        // 近期推送多、点击少且历史记录足够时，抑制本次推送
                        val limitMaxLimit = historyData.size < 7
                        // All three conditions must hold: at least 5 pushes in the window, at most
                        // 3 of them clicked, and at least 7 records in the whole log. With 6
                        // pushes, 2 clicks and 8 records the push is suppressed; with only 6
                        // records it is not.
                        smartSuppressPush = if (pushCount >= 5 && clickCount <= 3 && limitMaxLimit.not()) {
                            true
                        } else false
                    }
                    if (smartSuppressPush.not()) {
                        // NewsNotification is built on IO in a new main scope, not in the object's
                        // shared scope.
                        MainScope().launch(Dispatchers.IO) {
                            NewsNotification()
                        }
                    }
                }
            }
        }
    }

    fun getAlarmPendingIntent(): PendingIntent {
        val alarmIntent = Intent(ACTION_ALARM)
        // The request code is fixed and FLAG_UPDATE_CURRENT is set, so every call matches the same
        // PendingIntent for this action.
        val requestCode = 10000
        return PendingIntent.getBroadcast(
            AppContext.getAppContext(),
            requestCode,
            alarmIntent,
            PendingIntentHelper.addMutabilityFlags(
                PendingIntent.FLAG_UPDATE_CURRENT,
                false
            )
        )
    }

}
