/*
 * Maps eight fixed JSON keys, radio1 through wink11, each to the string Gson reads for that key's
 * default room code.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

data class DefaultRoomCode (
    @SerializedName("radio1") val radio1: String,
    @SerializedName("radio2") val radio2: String,
    @SerializedName("radio3") val radio3: String,
    @SerializedName("fm1") val fm1: String,
    @SerializedName("fm2") val fm2: String,
    @SerializedName("han") val han: String,
    @SerializedName("world") val world: String,
    @SerializedName("wink11") val wink11: String
)
