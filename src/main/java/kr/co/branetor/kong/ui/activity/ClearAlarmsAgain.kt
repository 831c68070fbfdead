/*
 * Runs the same alarm clear as clearAlarms; a null database or DAO skips it.
 */
package kr.co.branetor.kong.ui.activity

import kr.co.branetor.kong.database.AppDatabase

internal fun clearAlarmsAgain(activity: IntroActivity) {
    AppDatabase.getInstance(activity)?.alarmDao()?.clear()
}
