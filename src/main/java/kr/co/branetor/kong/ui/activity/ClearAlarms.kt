/*
 * Clears alarms through the alarm DAO, and does nothing if the database or DAO is null.
 */
package kr.co.branetor.kong.ui.activity

import kr.co.branetor.kong.database.AppDatabase

internal fun clearAlarms(activity: IntroActivity) {
    AppDatabase.getInstance(activity)?.alarmDao()?.clear()
}
