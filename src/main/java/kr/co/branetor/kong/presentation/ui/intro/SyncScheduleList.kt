/*
 * Fetches the schedule for a date with the flag set to true, then stores any returned items
 * through ScheduleManager.insertFullSchedules. It returns nothing to the caller.
 */
package kr.co.branetor.kong.presentation.ui.intro

import app.schedule.ScheduleManager
import kotlinx.coroutines.CoroutineScope
import kr.co.branetor.kong.data.remote.network.NetworkApi

internal class SyncScheduleList(private val date: String) {
    suspend fun runWithScope(scope: CoroutineScope) {
        val result = NetworkApi().getSchedule(date, true)
        if(result != null) {
            // When the response is null or its item list is null or empty, the insert is skipped.
            if(!result.scheduleItems.isNullOrEmpty()) {
                ScheduleManager.insertFullSchedules(result.scheduleItems)
            }
        }
    }
}
