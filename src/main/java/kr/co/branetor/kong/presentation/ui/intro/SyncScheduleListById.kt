/*
 * Fetches schedules for a date through getHanSchedule, then stores any returned items with
 * ScheduleManager.insertKoreanSchedules. It returns nothing to the caller.
 */
package kr.co.branetor.kong.presentation.ui.intro

import app.schedule.ScheduleManager
import kotlinx.coroutines.CoroutineScope
import kr.co.branetor.kong.data.remote.network.NetworkApi

internal class SyncScheduleListById(private val date: String) {
    suspend fun runWithScope(scope: CoroutineScope) {
        val result = NetworkApi().getHanSchedule(date)
        if(result != null) {
            // When the response is null or its item list is null or empty, insertKoreanSchedules
            // is not called.
            if(!result.scheduleItems.isNullOrEmpty()) {
                ScheduleManager.insertKoreanSchedules(result.scheduleItems)
            }
        }

    }
}
