/*
 * Holds one schedule listing: its counts and planned day are kept as strings, alongside a list of
 * ScheduleItem entries.
 */
package kr.co.branetor.kong.model

import B3.c_2

data class ScheduleList(
    @field:c_2("total_count") val totalCount: String,
    @field:c_2("result_count") val resultCount: String,
    @field:c_2("mores") val mores: String,
    @field:c_2("planned_day") val plannedDay: String,
    @field:c_2("schedule_items") val schedule_items: List<ScheduleItem>
)
