/*
 * Wraps the ScheduleResponse list that Gson reads from the JSON key schedule_items.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

data class ScheduleListResponse(
    @field:SerializedName("schedule_items")
    val scheduleItems: List<ScheduleResponse>,
)
