/*
 * Fetches the schedule for the given date string and returns the typed response, or null.
 */
package kr.co.branetor.kong.presentation.ui.intro

import kotlinx.coroutines.CoroutineScope
import kr.co.branetor.kong.data.remote.network.NetworkApi
import kr.co.branetor.kong.data.remote.response.ScheduleListResponse

internal class FetchScheduleList(private val date: String) {
    suspend fun runWithScope(scope: CoroutineScope): ScheduleListResponse? {
        // Passes false as the second argument, where SyncScheduleList passes true.
        return NetworkApi().getSchedule(date, false)
    }
}
