/*
 * Gson maps a song-list reply into a result code and message, a channel code and the Song items,
 * all nullable.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

data class SongResponse(

    @SerializedName("result")
    val result: String?,

    @SerializedName("result_msg")
    val resultMsg: String?,

    @SerializedName("channel_code")
    val channelCode: String?,

    @SerializedName("items")
    val items: List<Song>?

)
