/*
 * Holds the start and end strings of the nested tnk_ad object in AdInfo.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

data class AdLogic(
    @SerializedName("start")
    val start:String,
    @SerializedName("end")
    val end:String,
)
