/*
 * Clears the alarm table of the shared AppDatabase, and does nothing if getInstance returns null.
 */
package kr.co.branetor.kong.presentation.ui.intro

import kotlinx.coroutines.CoroutineScope
import kr.co.branetor.kong.data.local.database.AppDatabase

internal class ResetLocalDatabase(private val activity: IntroActivity) {
    suspend fun runWithScope(scope: CoroutineScope) {
        val db = AppDatabase.getInstance()
        db?.alarmDao()?.clear()
    }
}
