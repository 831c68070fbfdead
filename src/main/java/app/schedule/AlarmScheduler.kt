/*
 * Schedules the next alarm from the stored alarm list with the system alarm service, and cancels
 * the earliest one. Each alarm's next weekly trigger time is computed, and alarms are ordered by
 * that time in a sparse array keyed by milliseconds. The earliest entry is registered as an exact
 * wake-up broadcast to the receiver. Its request code is the alarm's code, which is also how it is
 * later matched for cancellation. Preference flags record whether an alarm is playing and whether
 * it is one-time. `resetAlarms` cancels the earliest alarm before scheduling again.
 */
package app.schedule

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.collection.LongSparseArray
import app.logging.AppLog
import app.logging.AppUtils
import app.logging.LogTag
import app.prefs.AppPreferences
import app.tv.entity.AlarmEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kr.co.branetor.kong.data.local.database.AppDatabase
import kr.co.branetor.kong.presentation.KongReceiver
import java.util.Calendar
import java.util.Date

object AlarmScheduler {

    /**
     * Rebuilds a PendingIntent with the same receiver, action and request code as `setExactAlarm`.
     * Extras are not part of PendingIntent matching, so this finds the registered alarm. It then
     * removes the alarm from the service and invalidates the PendingIntent itself.
     */
    private val cancelAlarm: (Context, AlarmEntity) -> Unit = { context, oldAlarm ->
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val cancelIntent = Intent(context, KongReceiver::class.java).apply {
            action = "am_alarm_action"
        }

        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE
        } else {
            0
        }

        PendingIntent.getBroadcast(
            context,
            oldAlarm.alarmCode,
            cancelIntent,
            flags
        )?.let {
            am.cancel(it)
            it.cancel()
        }
    }

    /**
     * Builds the next trigger instant from now by overwriting the weekday, AM/PM, hour and minute
     * fields. Seconds and milliseconds are zeroed. A null alarm or null field leaves the current
     * value for that field.
     */
    private val computeNextTriggerMillis: (AlarmEntity?) -> Long = { alarm ->
        val week = alarm?.week
        val hour = alarm?.hour
        val minute = alarm?.minute
        val isAmPm = alarm?.amPm

        Calendar.getInstance().apply {
            isAmPm?.let {
                set(Calendar.AM_PM, it)
            }

            week?.let {
                set(Calendar.DAY_OF_WEEK, it)
            }

            hour?.let {
                // `Calendar.HOUR` runs 0 to 11, so a stored 12 maps to 0. With AM_PM set to PM
                // this gives 12:xx noon, and with AM it gives 00:xx.
                if (it == 12) set(Calendar.HOUR, 0) else set(Calendar.HOUR, it)
            }

            minute?.let {
                set(Calendar.MINUTE, it)
            }
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)

            // 이미 지난 시간이면 다음 주로 미룸
            if (Calendar.getInstance().timeInMillis > this.timeInMillis) {
                // A time that already passed this week moves exactly seven days ahead. For
                // example, a Monday 09:00 alarm computed on Wednesday lands on next Monday.
                this.add(Calendar.DAY_OF_MONTH, 7)
            }

        }.timeInMillis
    }

    /**
     * Returns true only after the exact alarm is set. On Android 12 and later, a missing
     * exact-alarm permission returns false before anything is scheduled.
     */
    private val setExactAlarm: (Context, AlarmEntity, Long) -> Boolean = setExactAlarm@{ context, nextItem, triggerAtNext ->
        // 예약
        val triggerIntent = Intent(context, KongReceiver::class.java).apply {
            action = "am_alarm_action"
            // The receiver reads the channel code from this extra when the alarm fires.
            putExtra("key_channel_code", nextItem.channelCode)
        }

        // FLAG_IMMUTABLE: Android 12 플래그, 컴포넌트를 통해서 Intent 변경 불가
        // FLAG_UPDATE_CURRENT: PendingIntent Obj 이미 있으면 Obj 변경. 이 프로젝트에서는 Extra data 업데이트
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        // The alarm code is the request code, so each alarm has its own PendingIntent. Reusing a
        // code updates the extras of the existing one.
        val actionPendingIntent = PendingIntent.getBroadcast(
            context,
            nextItem.alarmCode,
            triggerIntent,
            flags
        )

        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!am.canScheduleExactAlarms()) {
                // report permission error
                AppLog.e(LogTag.ALARM, "알람 권한 설정이 되어있지 않습니다.")
                return@setExactAlarm false
            }
        }
        AppLog.d(LogTag.ALARM, "알람 예약 날짜 : ${AppUtils.formatDate(Date(triggerAtNext), "yyyy.MM.dd(E) HH:mm:ss")}")

        // RTC_WAKEUP with allow-while-idle wakes the device at the wall-clock time even in idle
        // mode.
        am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtNext, actionPendingIntent)

        true
    }

    /**
     * Blocks the calling thread until the IO job finishes. A null database or any exception leaves
     * the initial empty list.
     */
    private val loadAlarmsFromDb: (Context) -> List<AlarmEntity> = { context ->
        // coroutine에서 데이터 가져옴
        var list: List<AlarmEntity> = mutableListOf()
        runBlocking {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    list = AppDatabase.getInstance()?.alarmDao()!!.getAll()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }.join()
        }

        list
    }

    // 가장 먼저 울릴 예약 알람 취소
    fun cancelNextAlarm(context: Context): Boolean {
        // Returns false when there are no stored alarms. Otherwise it returns true after
        // cancelling the alarm with the smallest trigger time.
        val list = loadAlarmsFromDb(context)
        return if (list.isEmpty()) {
            false
        } else {
            // 알람 예약 시간 순으로 정렬
            val heap = LongSparseArray<AlarmEntity>()
            // LongSparseArray keeps keys in ascending order, so index 0 is the earliest trigger.
            // Alarms with the same trigger time overwrite each other, and only the last one in
            // list order is kept.
            list.forEach { alarmItem ->
                heap.put(computeNextTriggerMillis(alarmItem), alarmItem)
            }

            val nextTime = heap.keyAt(0)
            val nextItem = heap.get(nextTime)

            if (nextItem == null) {
                false
            } else {
                // 기존 알람 취소
                AppLog.d(LogTag.ALARM, "취소된 알람 예약 날짜 : ${AppUtils.formatDate(Date(nextTime), "yyyy.MM.dd(E) HH:mm:ss")}")
                cancelAlarm(context, nextItem)
                true
            }
        }
    }

    fun resetAlarms(context: Context) {
        // Rescheduling happens only when a cancellation took place, so an empty alarm table
        // schedules nothing.
        val cancelResult = cancelNextAlarm(context)
        if (cancelResult) {
            scheduleAllAlarms(context)
        }
    }

    fun scheduleAllAlarms(context: Context) {
        // Runs asynchronously, so the caller returns before the alarm is set.
        CoroutineScope(Dispatchers.IO).launch {
            val pref = AppPreferences(context)

            // DB 데이터 로드
            val list = withContext(Dispatchers.IO) {
                AppDatabase.getInstance()?.alarmDao()?.getAll()
            }

            list?.let { nonNullList ->
                if (nonNullList.isEmpty()) {
                    return@let
                }

                // 1회용 chk
                // 1회용일 경우, 맨 첫번째 item이 알람에 등록됨
                if (pref.isOneTimeAlarm) {
                    // In one-time mode the first row from the database is used as returned,
                    // without sorting by trigger time.
                    val firstItem = nonNullList.first()
                    val nextTime = computeNextTriggerMillis(firstItem)
                    val result = setExactAlarm(context, firstItem, nextTime)

                    if (result) {
                        pref.isAlarmPlay = true
                        pref.isOneTimeAlarm = true
                    }
                } else {
                    // 알람 예약 시간 순으로 정렬
                    val heap = LongSparseArray<AlarmEntity>()
                    nonNullList.forEach { alarmItem ->
                        heap.put(
                            computeNextTriggerMillis(alarmItem),
                            alarmItem
                        )
                    }

                    // 처음에 등록될 Alarm 객체, 예약된 시간
                    val nextTime = heap.keyAt(0)
                    val nextItem: AlarmEntity? = heap.get(nextTime)

                    nextItem?.let { nonNullNextItem ->
                        val result = setExactAlarm(context, nonNullNextItem, nextTime)
                        if (result) {
                            // Both flags are written only when the system accepted the alarm.
                            pref.isAlarmPlay = true
                            pref.isOneTimeAlarm = false
                        }
                    }
                }
            }
        }
    }
}
