package app.logging

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import app.util.isNotEmpty
import kr.co.branetor.kong.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class AppUtils {

    // 현재 한국 시간 Calendar 생성
    fun getSeoulCalendar(): Calendar {
        return Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
    }

    fun unescapeHtml(str: String): String {
        var result = str
        // Order matters: &amp; is decoded last so that "&amp;lt;" becomes "&lt;" and not "<". The
        // contains checks only skip replace calls that would change nothing.
        if (result.contains("quot;")) result = result.replace("&quot;", "\"")
        if (result.contains("apos;")) result = result.replace("&apos;", "'")
        if (result.contains("lt;")) result = result.replace("&lt;", "<")
        if (result.contains("gt;")) result = result.replace("&gt;", ">")
        if (result.contains("amp;")) result = result.replace("&amp;", "&")
        return result
    }

    // Intent의 data 값을 우선 적용해서 Uri를 결정한다.
    fun resolveUri(intent: Intent?, fallbackUrl: String?): Uri? {
        val intentUrl = intent?.dataString
        // An empty data string counts as absent and falls back to fallbackUrl.
        if (intentUrl.isNullOrEmpty().not()) return Uri.parse(intentUrl!!)

        return fallbackUrl?.let { Uri.parse(it) }
    }

    // User-Agent 문자열에 기기 정보와 앱 이름/버전을 덧붙인다.
    fun buildUserAgent(templateUserAgent: String, context: Context): String {
        return buildString {
            append(templateUserAgent)
            append(" ")
            append(Build.MODEL)
            append("/")
            append(Build.DEVICE)
            append("/")
            append(Build.VERSION.RELEASE)
            append("/")
            append(context.getString(R.string.app_name))
            append("/")
            append(getAppVersion())
        }
    }

    // 현재 앱 버전 문자열을 반환한다.
    fun getAppVersion(): String {
        return "3.5.3"
    }

    // 앱 포그라운드 여부를 런타임 태스크 top activity 기준으로 판단한다.
    fun isAppOnTop(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only the first five tasks returned are checked.
        val tasks = am.getRunningTasks(5)
        val taskSize = tasks.size

        for (i in 0 until taskSize) {
            if (tasks[i].topActivity.toString().contains("kr.co.branetor.kong")) return true
        }

        return false
    }

    // 날짜/시간 포맷팅과 편성표 표시 문자열 생성 유틸을 한 곳으로 모은다.
    companion object FormatHelper {

        // 인덱스(0=월요일 … 6=일요일)에 해당하는 요일 약칭을 반환한다.
        private fun weekdayLabel(code: Int): String {
            val cal = Calendar.getInstance()
            cal.firstDayOfWeek = Calendar.MONDAY
            // Maps 0..5 to DAY_OF_WEEK 2..7 (MONDAY..SATURDAY) and any other code to SUNDAY, so 0
            // gives 월 and 6 gives 일.
            cal.set(Calendar.DAY_OF_WEEK, if (code in 0..5) code + 2 else Calendar.SUNDAY)
            return SimpleDateFormat("E", Locale.KOREAN).format(cal.time)
        }

        // 스케줄용 요일 라벨(예: 월/수/금) 생성. 특수 코드는 축약 라벨로 대체한다.
        private fun buildWeekdayLabel(context: Context, weekday: Int): String {
            val weekdays = (0..6).map(::weekdayLabel)
            val weekdayText = when (weekday) {
                0b1111111 -> context.getString(R.string.schedule_em)
                0b1111110 -> context.getString(R.string.schedule_dm)
                0b1111100 -> context.getString(R.string.schedule_am)
                0b1000001 -> context.getString(2131951988)
                0b0000011 -> context.getString(R.string.schedule_we)
                0b0000001 -> context.getString(R.string.schedule_m1)
                // A zero mask yields no label, and the " · " separator is then dropped too.
                0b0000000 -> ""
                else -> weekdays.filterIndexed { idx, _ ->
                    (weekday and (1 shl (6 - idx))) != 0
                }.joinToString("/")
            }
            return if (isNotEmpty(weekdayText)) "$weekdayText · " else ""
        }

        // HHmm + HHmm 형태의 편성표 시간을 HH:mm - HH:mm로 변환한다.
        private fun formatTimeRange(start: String, end: String): String {
            // Hours past midnight wrap, so "2530" shows as 01:30. Both strings need at least four
            // characters.
            val startHour = start.substring(0, 2).toInt() % 24
            val startMinute = start.substring(2, 4).toInt()
            val endHour = end.substring(0, 2).toInt() % 24
            val endMinute = end.substring(2, 4).toInt()
            return String.format(Locale.KOREA, "%02d:%02d - %02d:%02d", startHour, startMinute, endHour, endMinute)
        }

        // Date + HH:mm 형태로 편성표 시간 문자열을 생성한다.
        private fun formatTimeSpan(start: Date?, end: Date?): String {
            return formatDate(start, "HH:mm") + " - " + formatDate(end, "HH:mm")
        }

        // null/빈 문자열은 빈 문자열로 정규화한다.
        fun nonBlankOrEmpty(raw: String?): String {
            if (raw.isNullOrEmpty()) return ""
            return raw
        }

        // 전달된 날짜를 한국 타임존 기준 포맷으로 반환한다.
        @JvmStatic
        fun formatDate(date: Date?, format: String): String {
            if (date == null) return ""
            // A new formatter is made on each call, so no SimpleDateFormat is shared between
            // threads.
            val dateFormat = SimpleDateFormat(format, Locale.KOREA)
            dateFormat.timeZone = TimeZone.getTimeZone("Asia/Seoul")
            return dateFormat.format(date)
        }

        // yyyyMMdd 오늘 키를 반환한다.
        val todayKey: String
            get() = formatDate(AppUtils().getSeoulCalendar().time, "yyyyMMdd")

        // 새벽 05시 이전은 전날 편성을 따라가도록 broadcast day key를 계산한다.
        val broadcastDayKey: String get() {
            val calendar = AppUtils().getSeoulCalendar()
            val todayKey = formatDate(calendar.time, "yyyyMMdd")
            // The hour is unchanged by going back one day, so the check below still reads the
            // current Seoul hour. At 03:00 the previous day's key is returned.
            calendar.add(Calendar.DATE, -1)
            val yesterdayKey = formatDate(calendar.time, "yyyyMMdd")
            return if (calendar.get(Calendar.HOUR_OF_DAY) < 5) yesterdayKey else todayKey
        }

        // HHmm 문자열 형태 시간 범위 + 요일 조합을 표시용 문자열로 변환한다.
        fun formatTimeRangeWithDay(context: Context, start: String, end: String, day: String): String {
            if (start.length < 4 || end.length < 4) return ""
            var label = ""
            if (isNotEmpty(day)) {
                // The day string is a binary mask; anything other than 0s and 1s throws
                // NumberFormatException.
                label += buildWeekdayLabel(context, day.toInt(2))
            }
            label += formatTimeRange(start, end)
            return label.trim()
        }

        // Date 범위 + 요일 조합을 표시용 문자열로 변환한다.
        fun formatDateRangeWithDay(context: Context, start: Date, end: Date, day: String): String {
            var label = ""
            if (isNotEmpty(day)) {
                label += buildWeekdayLabel(context, day.toInt(2))
            }
            label += formatTimeSpan(start, end)
            return label.trim()
        }

// 송출 날짜(yyyyMMdd) + 편성표 시간 문자열(HHmm)을 절대 Calendar로 조합한다.
fun parseScheduleCalendar(dateKey: String?, hourMinute: String?): Calendar {
    val targetTime = AppUtils().getSeoulCalendar()
    // With a missing input the current Seoul time is returned unchanged.
    if (dateKey == null || hourMinute == null) return targetTime

    try {
        targetTime.set(Calendar.YEAR, dateKey.substring(0, 4).toInt())
        targetTime.set(Calendar.MONTH, dateKey.substring(4, 6).toInt() - 1)
        targetTime.set(Calendar.DAY_OF_MONTH, dateKey.substring(6, 8).toInt())

        var hourOfDay = hourMinute.substring(0, 2).toInt()
        // Hours above 24 move to the next day, so "2530" is 01:30 the following day. A value of 24
        // is left to the lenient Calendar, which rolls it over to 00 of the next day.
        if (hourOfDay > 24) {
            hourOfDay %= 24
            targetTime.add(Calendar.DAY_OF_MONTH, 1)
        }
        targetTime.set(Calendar.HOUR_OF_DAY, hourOfDay)
        targetTime.set(Calendar.MINUTE, hourMinute.substring(2, 4).toInt())
        targetTime.set(Calendar.SECOND, 0)
        targetTime.set(Calendar.MILLISECOND, 0)
    } catch (e: Exception) {
        AppLog.error(LogTag.SCHEDULE, "편성표 시간 파싱 오류", e)
    }
    return targetTime
}

        // yyyy-MM-dd HH:mm:ss 형식 문자열을 한국어 날짜/시간 문자열로 변환한다.
        fun formatKoreanDateTime(dateTimeString: String?): String {
            if (dateTimeString.isNullOrEmpty()) return ""

            val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA)
            // Malformed input makes parse throw ParseException rather than return null.
            val date = inputFormat.parse(dateTimeString) ?: return ""

            // Parsing and formatting both use the default time zone, so the wall-clock time is
            // kept. With "a", Korean locale prints 오전/오후.
            val outputFormat = SimpleDateFormat("yyyy년 M월 d일 a hh:mm", Locale.KOREA)
            return outputFormat.format(date)
        }

        // 재생 시간을 시계형(mm:ss/HH:mm:ss) 문자열로 반환한다.
        @JvmStatic
        fun formatDuration(milliseconds: Int): String {
            return formatDurationClock(milliseconds)
        }

        // 재생 시간(ms)을 mm:ss 또는 HH:mm:ss 문자열로 변환한다.
        fun formatDurationClock(milliseconds: Int): String {
            if (milliseconds == 0) return "00:00"
            // Sub-second remainders are dropped. For example, 3,725,000 ms is 3725 s, shown as
            // 01:02:05, while anything under one hour uses mm:ss.
            val totalSeconds = milliseconds / 1000
            val hour = totalSeconds / 3600
            val minute = (totalSeconds - (hour * 3600)) / 60
            val second = totalSeconds - (hour * 3600) - (minute * 60)
            val time: String = if (hour < 1) {
                String.format(Locale.KOREA, "%02d:%02d", minute, second)
            } else {
                String.format(Locale.KOREA, "%02d:%02d:%02d", hour, minute, second)
            }
            return time
        }
    }
}
