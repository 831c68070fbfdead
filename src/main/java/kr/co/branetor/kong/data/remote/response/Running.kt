/*
 * Gson reads a single nullable status string from the JSON key status.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

data class Running(
    @field:SerializedName("status")
    val status: String?,
)
