/*
 * Re-registers alarms through AlarmScheduler after boot, package replacement, locked boot, date
 * changes and time changes. On the alarm action it opens IntroActivity for the channel code the
 * broadcast carries, but only if the code is non-empty, the database holds stored alarms, and the
 * app is either not running or in the background state. Any other action is ignored.
 */
package kr.co.branetor.kong.receiver

import alarm.AlarmScheduler
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kr.co.branetor.kong.common.AppLogger
import kr.co.branetor.kong.common.KongApp
import kr.co.branetor.kong.common.TimeUtils
import kr.co.branetor.kong.database.AppDatabase
import kr.co.branetor.kong.ui.activity.IntroActivity
import logging.LogCategory

class KongReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        AppLogger.log(LogCategory.BROADCAST, "RECV action = ${intent.action}")

        when (intent.action) {

            "android.intent.action.BOOT_COMPLETED",

            "android.intent.action.MY_PACKAGE_REPLACED",

            "android.intent.action.LOCKED_BOOT_COMPLETED",

            "android.intent.action.DATE_CHANGED" -> {
                AlarmScheduler.registerAlarms(context)
            }

            "android.intent.action.TIME_SET" -> {
                AlarmScheduler.registerAlarms(context)
            }

            "am_alarm_action" -> {
                val channelCode = intent.getStringExtra("key_channel_code")
                launchAlarmIntro(context, channelCode)
            }
        }
    }

    private fun launchAlarmIntro(context: Context, channelCode: String?) {
        if (channelCode.isNullOrEmpty()) {
            return
        }

        var channels: List<*>? = null
        // runBlocking waits for the IO job's join, so channels is set before it is read below; the
        // thread running onReceive is blocked during the query.
        runBlocking {
            CoroutineScope(Dispatchers.IO).launch {
                val db = AppDatabase.getInstance(context)
                // A null database or DAO leaves channels null, and the check below treats that the
                // same as an empty list.
                channels = db?.alarmDao()?.getAll()
            }.join()
        }

        if (channels.isNullOrEmpty()) {
            return
        }

        // Skip when the app is running and not in the background
        if (TimeUtils().isAppRunning(context) && KongApp.getAodInfo() != KongApp.AppState.BACKGROUND) {
            return
        }

        val intent = Intent(context, IntroActivity::class.java).apply {
            // NEW_TASK is required to start an activity from a receiver's context, and CLEAR_TASK
            // opens the intro in a fresh task.
            addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        or Intent.FLAG_ACTIVITY_NEW_TASK
            )
            putExtra("key_alarm_type", "alarm")
            putExtra("key_channel_code", channelCode)
        }

        context.startActivity(intent)
    }
}
