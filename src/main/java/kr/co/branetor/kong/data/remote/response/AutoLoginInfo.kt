/*
 * Maps the capitalized Result and Data JSON keys to strings defaulting to empty.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

data class AutoLoginInfo(
    @SerializedName("Result")
    val result: String = "",
    @SerializedName("Data")
    val data: String = ""
)
