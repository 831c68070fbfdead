package kr.co.branetor.kong.data.remote.response

import A4.c_2

/**
 * The list itself is non-null, though the type still allows it to be empty.
 */
data class ScheduleListResponse(
    @field:c_2("schedule_items")
    val scheduleItems: List<ScheduleResponse>,
)
