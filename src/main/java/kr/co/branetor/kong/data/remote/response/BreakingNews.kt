/*
 * Wraps the nullable list of BreakingNewsSchedule entries read from the schedules key.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

data class BreakingNews(
    @SerializedName("schedules")
    val schedules: List<BreakingNewsSchedule>?
)
