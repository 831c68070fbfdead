/*
 * Carries min and max version strings mapped from same-named JSON keys.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

data class AppVersion(
    @SerializedName("min")
    val min:String,

    @SerializedName("max")
    val max:String
)
