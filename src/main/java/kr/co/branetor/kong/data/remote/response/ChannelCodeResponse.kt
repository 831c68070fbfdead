/*
 * Pairs a label string with a value string, both declared non-null without defaults.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

data class ChannelCodeResponse(
    @SerializedName("label")
    val label:String,
    @SerializedName("value")
    val value:String
)
