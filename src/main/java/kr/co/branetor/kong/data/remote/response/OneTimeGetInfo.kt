/*
 * Gson maps the JSON keys Result and Data onto two string fields.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

data class OneTimeGetInfo(
    @field:SerializedName("Result")
    val result: String,

    @field:SerializedName("Data")
    val data: String,
)
