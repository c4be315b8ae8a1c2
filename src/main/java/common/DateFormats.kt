package common

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The month and day of [timeMillis], as "MM.dd" (the listening records' date range, e.g. "12.01-12.31"). */
fun formatMonthDay(timeMillis: Long): String = SimpleDateFormat("MM.dd", Locale.getDefault()).format(Date(timeMillis))
