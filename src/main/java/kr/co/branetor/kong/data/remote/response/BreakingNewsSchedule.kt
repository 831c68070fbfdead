/*
 * Wraps one Running value read from the running JSON key, with no default.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

data class BreakingNewsSchedule(
    @SerializedName("running")
    val running: Running
)
