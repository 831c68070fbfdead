/*
 * Handles system broadcasts and a custom alarm action. Boot, time-set and date-change broadcasts
 * only re-register alarms through AlarmScheduler. A package replacement re-registers alarms, then
 * scans the launcher aliases and enables the default one when none counts as active. The alarm
 * action reads a channel code, loads the stored alarms on an IO coroutine while blocking the
 * receiver thread, and then decides whether to open IntroActivity.
 */
package kr.co.branetor.kong.presentation

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import app.deeplink.AppIcon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.data.local.database.AppDatabase
import kr.co.branetor.kong.presentation.ui.intro.IntroActivity
import app.logging.AppLog
import app.logging.AppUtils
import app.logging.LogTag
import app.schedule.AlarmScheduler

/**
 * 알람 수신기.
 * - 부팅/날짜변경/시간변경/앱 업데이트 시 알람 재등록
 * - 알람 발화 시 동작 분기:
 *   - 앱이 화면 위에 있고 백그라운드가 아님 → 아무것도 하지 않음
 *   - 그 외 → IntroActivity 띄움
 */
class KongReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        AppLog.d(LogTag.BROADCAST, "RECV action = ${intent.action}")
        when (intent.action) {
            "android.intent.action.BOOT_COMPLETED",
            "android.intent.action.LOCKED_BOOT_COMPLETED",
            "android.intent.action.TIME_SET",
            "android.intent.action.DATE_CHANGED" -> {
                AlarmScheduler.resetAlarms(context)
            }
            "android.intent.action.MY_PACKAGE_REPLACED" -> {
                // 알람 재등록 + 활성 launcher alias 가 없으면 기본 아이콘으로 복구.
                AlarmScheduler.resetAlarms(context)
                // 엔트리별 try/catch 로 IllegalArgumentException 을 격리해
                // 다음 alias 를 같은 루프에서 확인한다.
                val pm = context.packageManager
                var activeFound = false
                for (appIcon in AppIcon.entries) {
                    try {
                        // An alias in the ENABLED state always counts as active. The DEFAULT state
                        // counts only for AppIcon.DEFAULT, and any other state does not count.
                        val active = when (pm.getComponentEnabledSetting(
                            ComponentName(context.applicationContext, appIcon.iconPackageName),
                        )) {
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED -> true
                            PackageManager.COMPONENT_ENABLED_STATE_DEFAULT -> appIcon == AppIcon.DEFAULT
                            else -> false
                        }
                        if (active) {
                            activeFound = true
                            // The scan stops at the first active alias, so later aliases are never
                            // queried.
                            break
                        }
                    } catch (_: IllegalArgumentException) {
                        continue
                    }
                }
                // This branch is reached when no alias matched, including the case where every
                // lookup threw. It enables only the default alias and does not disable any other
                // alias.
                if (!activeFound) {
                    AppLog.e(LogTag.BROADCAST, "활성 launcher alias 없음 - 기본 아이콘으로 복구")
                    // DONT_KILL_APP keeps the running process alive while the component state
                    // changes.
                    pm.setComponentEnabledSetting(
                        ComponentName(context.applicationContext, AppIcon.DEFAULT.iconPackageName),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP,
                    )
                } else {
                    AppLog.d(LogTag.BROADCAST, "활성 launcher alias 존재 - 앱 아이콘 유지")
                }
            }
            "am_alarm_action" -> {
                startAlarmActivity(context, intent.getStringExtra("key_channel_code"))
            }
        }
    }

    private fun startAlarmActivity(context: Context, channelCode: String?) {
        // A null or empty channel code starts nothing.
        if (channelCode.isNullOrEmpty()) return
        var alarmList: List<*>? = null
        // runBlocking holds the receiver thread until the IO job joins, so alarmList is assigned
        // before it is checked below.
        runBlocking {
            CoroutineScope(Dispatchers.IO).launch {
                alarmList = AppDatabase.getInstance()?.alarmDao()?.getAll()
            }.join()
        }
        // Launching is skipped when the database instance is null, the DAO is null, or no alarms
        // are stored.
        if (alarmList.isNullOrEmpty()) return

        // 앱이 화면 위에 있고 백그라운드 상태가 아니면 IntroActivity 를 또 띄우지 않는다.
        val onTop = AppUtils().isAppOnTop(context)
        val lifecycle = KongApp.backgroundState.value
        // With onTop true and a FOREGROUND-like state, this returns. With onTop false, or onTop
        // true but the state is BACKGROUND, it continues to launch.
        if (onTop && lifecycle != KongApp.AppState.BACKGROUND) return

        val intent = Intent(context, IntroActivity::class.java).apply {
            // A fresh Intent starts with flags 0, and these are distinct single-bit constants, so
            // += gives the same result as a bitwise OR.
            flags += Intent.FLAG_ACTIVITY_CLEAR_TOP
            flags += Intent.FLAG_ACTIVITY_CLEAR_TASK
            // NEW_TASK is needed to start an activity from a non-activity context such as this
            // receiver.
            flags += Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("key_alarm_type", "alarm")
            // The channel code is passed on unchanged so IntroActivity can tell which channel's
            // alarm fired.
            putExtra("key_channel_code", channelCode)
        }
        context.startActivity(intent)
    }
}
