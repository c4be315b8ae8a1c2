/*
 * Computes a cutoff of today at 00:00:00 (Calendar fields 11 to 13 are hour of day, minute and
 * second) minus seven days, and deletes history recorded before it.
 */
package com.raldanor.ta.datamanager.impl

import com.raldanor.ta.database.LibraryDatabase
import java.util.Calendar

/**
 * Clears play history entries older than one week.
 */
internal suspend fun clearWeekPlayHistory() {
    val calendar = Calendar.getInstance()
    calendar[11] = 0
    calendar[12] = 0
    calendar[13] = 0
    val delTime = calendar.timeInMillis - 7 * 24 * 60 * 60 * 1000L
    LibraryDatabase.deleteDao.deleteBefore(delTime)
}
